/*
 * Robolectric tests of the prayer-times screen's dialogs and display. Each test picks a place and
 * sets a fake clock through Steps, opens TimeReader from the home screen, taps the options, delay
 * and adjustment dialogs, and reads back TextView text or colour; tearDown restores the clock.
 * ROWS and TIMES list the five prayer rows and their time views in the same order, Fajr to Isha.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrayerDialogsTest {
	private static final int[] ROWS = { R.id.FajarLayout, R.id.ZoharLayout, R.id.AsarLayout, R.id.MaghribLayout, R.id.IshaLayout };
	private static final int[] TIMES = { R.id.FajarTime, R.id.ZoharTime, R.id.AsarTime, R.id.MaghribTime, R.id.IshaTime };

	@After
	public void tearDown() {
		Steps.resetClock();
	}

	/** Sets the clock to the given minute of the day and opens the prayer-times screen from home. */
	private static TimeReader open(SecondActivity home, int minute) {
		// The clock is set before the click, so the screen picks its next prayer for that minute.
		// For example, 1275 gives 21:15.
		Steps.setClock(minute / 60, minute % 60);
		home.findViewById(R.id.layoutPrayerTimes).performClick();
		return Steps.next(home, TimeReader.class).get();
	}

	private static String text(Object in, int id) {
		// Looks the id up in whichever is passed, a Dialog or the TimeReader; any other type
		// throws ClassCastException.
		return ((TextView) (in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((TimeReader) in).findViewById(id))).getText().toString();
	}

	// Guards the delay dialog (0..30) and the adjustment dialog (-30..30; OK moves the shown time, Cancel keeps it).
	@Test
	public void delayAndAdjustmentDialogs() {
		Steps.setClock(12, 0);
		int[] day = Steps.day();
		TimeReader screen = open(Steps.pickPlace("Pakistan", "Karachi").get(), (day[2] + day[4]) / 2);
		Dialog options = Steps.tap(screen, R.id.ZoharLayout, 1);
		Dialog delay = Steps.tap(options, R.id.AzaanDelay, 1);
		// 35 taps against a top of 30 show that the count stops at 30; the 40 taps down then show
		// the floor at 0.
		Steps.tap(delay, R.id.Increament, 35);
		assertEquals("30", text(delay, R.id.timeText));
		Steps.tap(delay, R.id.Decreament, 40);
		assertEquals("0", text(delay, R.id.timeText));
		Steps.tap(delay, R.id.btnCancel, 1);

		Dialog adjust = Steps.tap(options, R.id.Adjust_Time, 1);
		Steps.tap(adjust, R.id.Increament, 35);
		assertEquals("30", text(adjust, R.id.timeText));
		// 70 taps down from 30 would reach -40, so reading -30 shows the lower bound.
		Steps.tap(adjust, R.id.Decreament, 70);
		assertEquals("-30", text(adjust, R.id.timeText));
		// From -30, ten taps up give -20, which OK applies to the shown Zuhr time.
		int by = -20;
		Steps.tap(adjust, R.id.Increament, 10);
		Steps.tap(adjust, R.id.btnOK, 1);
		assertEquals(Steps.shown(day[2] + by), text(screen, R.id.ZoharTime));
		assertEquals(String.valueOf(by), text(options, R.id.adjust_text));

		// Reopening must show the saved -20. Five taps up then Cancel must leave both the time and
		// the options label at -20.
		adjust = Steps.tap(options, R.id.Adjust_Time, 1);
		assertEquals(String.valueOf(by), text(adjust, R.id.timeText));
		Steps.tap(adjust, R.id.Increament, 5);
		Steps.tap(adjust, R.id.btnCancel, 1);
		assertEquals(Steps.shown(day[2] + by), text(screen, R.id.ZoharTime));
		assertEquals(String.valueOf(by), text(options, R.id.adjust_text));
	}

	// Guards ConvertTime/ShowAmorPm at noon: an adjusted Zuhr takes AM or PM from its own adjusted
	// time (Cairo's Zuhr is always within 30 minutes of noon).
	@Test
	public void adjustedZuhrAroundNoon() {
		Steps.setClock(9, 0);
		int zuhr = Steps.day("057.PTD", 0)[2];
		TimeReader screen = open(Steps.pickPlace("Egypt", "Cairo").get(), 9 * 60);
		Dialog options = Steps.tap(screen, R.id.ZoharLayout, 1);
		String[] expected = { "11:59 AM", "12:00 PM" };
		for (int i = 0; i < 2; i++) {
			Dialog adjust = Steps.tap(options, R.id.Adjust_Time, 1);
			// Taps needed to move Zuhr to 719, then 720 (11:59 and 12:00), less the adjustment
			// already shown. For example, Zuhr at 725 with 0 shown needs -6; with -6 then shown,
			// 720 needs +1.
			int by = 719 + i - zuhr - Integer.parseInt(text(adjust, R.id.timeText));
			Steps.tap(adjust, by > 0 ? R.id.Increament : R.id.Decreament, Math.abs(by));
			Steps.tap(adjust, R.id.btnOK, 1);
			assertEquals(expected[i], text(screen, R.id.ZoharTime));
		}
	}

	// Guards that each prayer row opens options titled for that prayer and saves its own delay (fault: rows saved positions 1,3,4,5,6).
	@Test
	public void eachRowHasItsOwnOptions() {
		Steps.setClock(12, 0);
		int[] day = Steps.day();
		TimeReader screen = open(Steps.pickPlace("Pakistan", "Karachi").get(), (day[2] + day[4]) / 2);
		String[] titles = { "Fajar", "Zuher", "Asar", "Maghrib", "Isha" };
		for (int i = 0; i < ROWS.length; i++) {
			Dialog options = Steps.tap(screen, ROWS[i], 1);
			assertEquals(titles[i], text(options, R.id.Namaz_Dialog_Time));
			Dialog delay = Steps.tap(options, R.id.AzaanDelay, 1);
			// Row i gets a delay of i + 1 minutes, so every saved value differs, from 1 for Fajr
			// to 5 for Isha.
			Steps.tap(delay, R.id.Increament, i + 1);
			Steps.tap(delay, R.id.btnOK, 1);
			Steps.tap(options, R.id.btnOK_Dialoge_1, 1);
		}
		for (int i = 0; i < ROWS.length; i++) {
			Dialog options = Steps.tap(screen, ROWS[i], 1);
			// Each row must show its own delay on reopening, so no row can have saved into
			// another's slot.
			assertEquals(titles[i], String.valueOf(i + 1), text(options, R.id.delay_text));
			Steps.tap(options, R.id.btnOK_Dialoge_1, 1);
		}
	}

	// Guards the juristic method: Shafi shows Asr of shadow factor 1 after the 30-second refresh, Hanafi factor 2.
	@Test
	public void juristicMethodPicksTheAsrColumn() {
		Steps.setClock(12, 0);
		int[] day = Steps.day();
		// Halfway between Zuhr and day[3] the default method must show day[4] as Asr.
		TimeReader screen = open(Steps.pickPlace("Pakistan", "Karachi").get(), (day[2] + day[3]) / 2);
		assertEquals(Steps.shown(day[4]), text(screen, R.id.AsarTime));
		Steps.tap(Steps.tap(screen, R.id.menuView, 1), R.id.Juristic_Shafi_layout, 1);
		// Idling 31 seconds lets the screen's 30-second refresh redraw with the chosen method.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(Steps.shown(day[3]), text(screen, R.id.AsarTime));
		Steps.tap(Steps.tap(screen, R.id.menuView, 1), R.id.Juristic_HANFI_layout, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals(Steps.shown(day[4]), text(screen, R.id.AsarTime));
	}

	// Guards the next-prayer rule at the day's ends: before Fajr and after Isha, Fajr is highlighted and counted down to.
	@Test
	public void beforeFajrAndAfterIshaFajrIsNext() {
		Steps.setClock(12, 0);
		int[] day = Steps.day();
		SecondActivity home = Steps.pickPlace("Pakistan", "Karachi").get();
		// At 90 minutes before Fajr the countdown must read 1 hr 30 min.
		TimeReader screen = open(home, day[0] - 90);
		assertHighlighted(screen, R.id.FajarTime);
		assertEquals(countdown(screen, 90), text(screen, R.id.remaining_Time));

		int now = day[6] + 75;
		screen = open(home, now);
		assertHighlighted(screen, R.id.FajarTime);
		// After Isha the wait wraps past midnight as 1440 - now + Fajr. For example, now 1275 and
		// Fajr 340 give 505 minutes, that is 8 hr 25 min.
		assertEquals(countdown(screen, 1440 - now + day[0]), text(screen, R.id.remaining_Time));
	}

	private static String countdown(TimeReader screen, int minutes) {
		// Rebuilds the countdown text with three spaces between the label, hours, hour unit,
		// minutes and minute unit.
		return screen.getString(R.string.fafter) + "   " + minutes / 60 + "   " + screen.getString(R.string.hr) + "   "
				+ minutes % 60 + "   " + screen.getString(R.string.min);
	}

	private static void assertHighlighted(TimeReader screen, int time) {
		for (int id : TIMES) {
			// Only the next prayer's time view may be black; every other time view must be red.
			assertEquals(id == time ? Color.BLACK : Color.RED, ((TextView) screen.findViewById(id)).getCurrentTextColor());
		}
	}
}
