/*
 * Checks the prayer-times screen for Karachi at a fixed local time. Steps.setClock moves the
 * device clock by swapping the default time zone, and Steps.pickPlace walks the country and city
 * lists to home. Each shown value is then compared with one worked out here from the same
 * PrayerTimeReader data through Steps.day: the five times, the countdown, the highlight colours
 * and backgrounds, and both dates. tearDown restores the time zone.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.widget.TextView;

import com.syrorel.mobiapps.compass.islamic.qibla.direction.Calendar.HijriCalendar;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrayerTimesTest {
	@After
	public void tearDown() {
		// Puts back the time zone Steps saved when it loaded; without it, the shifted zone from
		// setClock would leak into later tests in the same JVM.
		Steps.resetClock();
	}

	private static String text(TimeReader screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	// The prayer-times screen: the city's times for the day, the next prayer highlighted with its
	// countdown, and the Gregorian and Hijri dates.
	@Test
	public void showsTheCitysTimesAndTheNextPrayer() {
		Steps.setClock(13, 0);
		SecondActivity home = Steps.pickPlace("Pakistan", "Karachi").get();
		home.findViewById(R.id.layoutPrayerTimes).performClick();
		TimeReader screen = Steps.next(home, TimeReader.class).get();

		int[] day = Steps.day();
		int[] ids = { R.id.FajarTime, R.id.ZoharTime, R.id.AsarTime, R.id.MaghribTime, R.id.IshaTime };
		// day has seven columns (Fajr, sunrise, Zuhr, Asr 1, Asr 2, Maghrib, Isha); sunrise and
		// Asr 1 have no view, so columns 1 and 3 are skipped to line up with ids.
		int[] shown = { day[0], day[2], day[4], day[5], day[6] };
		for (int i = 0; i < 5; i++) {
			assertEquals(Steps.shown(shown[i]), text(screen, ids[i]));
		}
		assertEquals("Karachi", text(screen, R.id.City));
		assertEquals("Pakistan", text(screen, R.id.Country));

		// 13:00 lies between Zuhr and Asr: Asr (Hanafi by default, column 4) is next.
		int left = day[4] - 13 * 60;
		// For example, if Asr fell at 16:47 (1007 minutes), left is 227 and the text reads 3 hr 47
		// min.
		assertEquals("Asr after   " + left / 60 + "   hr   " + left % 60 + "    min", text(screen, R.id.remaining_Time));
		assertEquals(Color.BLACK, ((TextView) screen.findViewById(R.id.AsarTime)).getCurrentTextColor());
		assertEquals(Color.RED, ((TextView) screen.findViewById(R.id.ZoharTime)).getCurrentTextColor());
		assertEquals(R.drawable.green_background, shadowOf(screen.findViewById(R.id.AsarLayout).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.white_background, shadowOf(screen.findViewById(R.id.IshaLayout).getBackground()).getCreatedFromResId());

		Calendar today = Calendar.getInstance();
		// java.util.Calendar months start at zero, hence the +1 before building the Hijri date.
		assertEquals(new HijriCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE)).getHicriTakvim(),
				text(screen, R.id.HijriDate));
		// Only the last four characters, the year, are checked; the rest of the date's format is
		// not pinned.
		assertEquals(String.valueOf(today.get(Calendar.YEAR)), text(screen, R.id.Current_Date_Day).substring(text(screen, R.id.Current_Date_Day).length() - 4));
	}
}
