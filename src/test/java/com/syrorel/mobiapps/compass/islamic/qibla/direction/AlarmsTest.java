/*
 * Robolectric tests that drive the app through the Steps helper as a user would. They pick
 * Karachi, set a fake clock, tap prayer rows and toggles, then fire scheduled alarms by receiver
 * name and read where the next alarms were set. setUp gives both bundled clips one-minute media
 * info so the shadow players can play them, and takes the day's times at noon. tearDown restores
 * the clock.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The seven stored minutes of the day for the clock's date. The tests treat index 0 as Fajr, 2
	 * as Zuhr and 4 as the Asr shown by default.
	 */
	private int[] day;

	@Before
	public void setUp() {
		for (int raw : new int[] { R.raw.adhan, R.raw.adhan_remaining }) {
			// Each clip gets a 60000 ms duration and no preparation delay, so players built on
			// these sources can prepare and play.
			ShadowMediaPlayer.addMediaInfo(media(raw), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		// The clock is set before Steps.day reads the times, so day belongs to that date.
		Steps.setClock(12, 0);
		day = Steps.day();
	}

	@After
	public void tearDown() {
		Steps.resetClock();
	}

	private DataSource media(int raw) {
		// Assertions compare data sources by this exact android.resource URI string, with the
		// resource id as a number.
		return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + raw);
	}

	/** Picks Karachi, sets the clock to the given minute of the day and opens the prayer-times screen. */
	private static ActivityController<TimeReader> open(int minute) {
		// The place is picked before the clock moves to the wanted minute. For example, minute 900
		// sets 15:00.
		SecondActivity home = Steps.pickPlace("Pakistan", "Karachi").get();
		Steps.setClock(minute / 60, minute % 60);
		home.findViewById(R.id.layoutPrayerTimes).performClick();
		return Steps.next(home, TimeReader.class);
	}

	/** When the alarm for the given receiver is set to go off. */
	private static long trigger(String receiver) {
		// Takes the first scheduled alarm whose PendingIntent names a component with this short
		// class name, such as .reciever.PrayerAlarm. The error lists every scheduled alarm.
		for (ScheduledAlarm alarm : Steps.alarms().getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName().equals(receiver)) {
				return alarm.triggerAtTime;
			}
		}
		throw new AssertionError("no alarm for " + receiver + " in " + Steps.scheduled());
	}

	/** The local date and time the alarm for the given receiver is set for. */
	private static LocalDateTime at(String receiver) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(trigger(receiver));
		// Calendar counts months from 0, so one is added to match LocalDateTime's 1..12.
		return LocalDateTime.of(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH),
				cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND));
	}

	private static LocalDateTime today(int minute) {
		// Today's UTC date at the given minute. For example, 1000 gives 16:40; at() must produce
		// the same value for the equality checks to pass.
		return LocalDate.now(ZoneOffset.UTC).atTime(minute / 60, minute % 60);
	}

	// Guards auto-silence: the row's check is saved, leaving schedules the before/after alarms, and those silence and restore the ringer.
	@Test
	public void autoSilenceSilencesAroundThePrayer() {
		int asr = day[4];
		// Opening halfway between Zuhr and Asr makes Asr the next prayer, so the alarms booked on
		// leaving target today's Asr.
		ActivityController<TimeReader> screen = open((day[2] + asr) / 2);
		Dialog options = Steps.tap(screen.get(), R.id.AsarLayout, 1);
		Steps.tap(options, R.id.Auto_Silence, 1);
		assertTrue(((CheckBox) options.findViewById(R.id.Auto_Silence_Check)).isChecked());
		// Four Increament taps then OK give Asr a 4-minute azaan delay, which shifts both silence
		// times checked below.
		Steps.tap(Steps.tap(options, R.id.AzaanDelay, 1), R.id.Increament, 4).findViewById(R.id.btnOK).performClick();
		Steps.tap(options, R.id.btnOK_Dialoge_1, 1);
		options = Steps.tap(screen.get(), R.id.AsarLayout, 1);
		assertTrue(((CheckBox) options.findViewById(R.id.Auto_Silence_Check)).isChecked());
		screen.pause();
		assertTrue(Steps.scheduled().contains(".reciever.Auto_Silence_Before"));
		assertTrue(Steps.scheduled().contains(".reciever.auto_silence_after"));

		Steps.fire(".reciever.Auto_Silence_Before");
		// Silence starts five minutes before the delayed Asr. For example, Asr at 1000 with delay
		// 4 gives minute 999.
		assertEquals(today(asr + 4 - 5), at(".reciever.SlientAlarmService"));
		Steps.fire(".reciever.auto_silence_after");
		// The ringer returns ten minutes after the delayed Asr: 1000 + 4 + 10 = 1014, that is
		// 16:54.
		assertEquals(today(asr + 4 + 10), at(".reciever.Normal_mode"));

		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The ringer starts normal, so the silent check shows that SlientAlarmService changed it.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		Steps.fire(".reciever.SlientAlarmService");
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		Steps.fire(".reciever.Normal_mode");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		// after Isha, past the prayers whose silencing is off, both are set for tomorrow's Asr
		Steps.setClock((day[6] + 75) / 60, (day[6] + 75) % 60);
		// ACTION_TIME_CHANGED has to lead to new alarms. Steps.idle runs the queued broadcast
		// before the alarms are read.
		context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		Steps.idle();
		assertEquals(today(asr + 4 - 5).plusDays(1), at(".reciever.SlientAlarmService"));
		assertEquals(today(asr + 4 + 10).plusDays(1), at(".reciever.Normal_mode"));
	}

	// Guards the alarm chain: speaker on -> PrayerAlarm -> alarmreceiver at Asr -> screen woken, TimeReader -> Azaan plays -> leaving reschedules.
	@Test
	public void speakerOnPlaysTheAzaanAtThePrayer() {
		int asr = day[4];
		ActivityController<TimeReader> screen = open((day[2] + asr) / 2);
		// The alarm checked below lands on today's Asr, which ties Toggle4 to the Asr row's
		// speaker.
		Steps.tap(screen.get(), R.id.Toggle4, 1);
		screen.pause();
		assertTrue(Steps.scheduled().contains(".reciever.AutoRefereshService"));
		Steps.fire(".reciever.PrayerAlarm");
		assertEquals(today(asr), at(".reciever.alarmreceiver"));

		// The clock moves to Asr before alarmreceiver fires, so TimeReader and Azaan see the
		// prayer's own minute.
		Steps.setClock(asr / 60, asr % 60);
		Steps.fire(".reciever.alarmreceiver");
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		Intent woken = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TimeReader.class.getName(), woken.getComponent().getClassName());
		// The started intent is replayed through a new TimeReader, which must in turn start Azaan.
		TimeReader alarmed = Robolectric.buildActivity(TimeReader.class, woken).setup().get();
		ActivityController<Azaan> azaan = Steps.next(alarmed, Azaan.class);
		MediaPlayer player = ReflectionHelpers.getField(azaan.get(), "m_Player");
		assertTrue(player.isPlaying());
		// Outside Fajr the shorter adhan_remaining clip plays; the Fajr test expects the full
		// adhan.
		assertEquals(media(R.raw.adhan_remaining), shadowOf(player).getDataSource());
		// The shown hour text and the AM/PM label, joined by a space, must equal Steps.shown(asr).
		assertEquals(Steps.shown(asr), ((TextView) azaan.get().findViewById(R.id.Current_Namaz_Time)).getText() + " "
				+ ((TextView) azaan.get().findViewById(R.id.Current_Namaz_AMorPM)).getText());

		// While the azaan screen is open no PrayerAlarm is pending. Pausing it must release the
		// wake lock and book PrayerAlarm again.
		assertFalse(Steps.scheduled().contains(".reciever.PrayerAlarm"));
		azaan.pause();
		assertFalse(wakeLock.isHeld());
		assertTrue(Steps.scheduled().contains(".reciever.PrayerAlarm"));
	}

	// Guards AutoRefereshService: on a new day it stores that day's times, sets the next enabled prayer's alarm and the next 00:01 refresh.
	@Test
	public void dailyRefreshStoresTheNewDaysTimes() {
		// Only Toggle1 is turned on, so after the refresh on the next day the alarm lands on that
		// day's Fajr, next[0].
		ActivityController<TimeReader> screen = open((day[2] + day[4]) / 2);
		Steps.tap(screen.get(), R.id.Toggle1, 1);
		screen.pause();
		Steps.fire(".reciever.AutoRefereshService");
		assertStored(day);
		LocalDate tomorrow = LocalDate.now(ZoneOffset.UTC).plusDays(1);
		assertEquals(tomorrow.atTime(0, 1), at(".reciever.AutoRefereshService"));

		// 00:01:05 is just after the refresh's 00:01 trigger, and Steps.day then reads the new
		// date's times.
		Steps.setClock(tomorrow.atTime(0, 1, 5));
		int[] next = Steps.day();
		Steps.fire(".reciever.AutoRefereshService");
		assertStored(next);
		assertEquals(tomorrow.atTime(next[0] / 60, next[0] % 60), at(".reciever.alarmreceiver"));
		assertEquals(tomorrow.plusDays(1).atTime(0, 1), at(".reciever.AutoRefereshService"));
	}

	private void assertStored(int[] times) {
		SharedPreferences stored = context.getSharedPreferences("NAME", Context.MODE_PRIVATE);
		// Exactly seven values must be stored. The -1 default makes a missing key fail instead of
		// matching a stored value.
		assertEquals(7, stored.getInt("Count", 0));
		for (int i = 0; i < 7; i++) {
			assertEquals(times[i], stored.getInt("IntValue_" + i, -1));
		}
	}

	// Guards PrayerAlarm's rule: the next prayer whose speaker is on, past those that are off; after
	// Isha tomorrow's Fajr. A change of the clock (TIME_SET) reschedules.
	@Test
	public void prayerAlarmTakesTheNextEnabledPrayer() {
		// An hour before Zuhr, with rows 1, 4 and 6 toggled on and Zuhr off, the next enabled
		// prayer is Asr, day[4].
		ActivityController<TimeReader> screen = open(day[2] - 60);
		for (int toggle : new int[] { R.id.Toggle1, R.id.Toggle4, R.id.Toggle6 }) {
			Steps.tap(screen.get(), toggle, 1);
		}
		screen.pause();
		Steps.fire(".reciever.PrayerAlarm");
		assertEquals(today(day[4]), at(".reciever.alarmreceiver"));

		// At 75 minutes after index 6, no enabled prayer is left today, so the alarm moves to
		// tomorrow's Fajr.
		Steps.setClock((day[6] + 75) / 60, (day[6] + 75) % 60);
		context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		Steps.idle();
		assertEquals(today(day[0]).plusDays(1), at(".reciever.alarmreceiver"));
	}

	/** Opens the azaan screen at the given minute of the day. */
	private static Azaan azaan(int minute) {
		Steps.setClock(minute / 60, minute % 60);
		// Builds Azaan directly, skipping the TimeReader step, with the clock at the given minute.
		return Robolectric.buildActivity(Azaan.class).setup().get();
	}

	private DataSource playing(Azaan azaan, String player) {
		// Azaan keeps separate players in separate fields. The test reads the field it expects to
		// be playing.
		MediaPlayer played = ReflectionHelpers.getField(azaan, player);
		assertTrue(played.isPlaying());
		return shadowOf(played).getDataSource();
	}

	// Guards the azaan's clip: the full adhan at Fajr with its delay; a user's file that is gone or
	// unreadable gives way to the bundled clip.
	@Test
	public void azaanPlaysTheFajrClipOrFallsBack() throws Exception {
		// Goes through Karachi and the prayer-times screen once before Azaan is built on its own.
		open(day[2]).pause();
		// With a 5-minute Fajr delay, opening Azaan at Fajr + 5 must play the full adhan clip.
		context.getSharedPreferences("Fajar_Delay_Time", Context.MODE_PRIVATE).edit().putInt("Fajar_Delay_Time", 5).commit();
		assertEquals(media(R.raw.adhan), playing(azaan(day[0] + 5), "m_Player"));

		SharedPreferences mode = context.getSharedPreferences("Azaan_Dialog", Context.MODE_PRIVATE);
		// Mode 2 with a file location that does not exist must fall back to adhan_remaining on
		// m_player1.
		mode.edit().putInt("Azaan_Dialog", 2).commit();
		context.getSharedPreferences("Save_File_Location", Context.MODE_PRIVATE).edit()
				.putString("Save_File_Location", "file:///sdcard/gone.mp3").commit();
		assertEquals(media(R.raw.adhan_remaining), playing(azaan(day[2]), "m_player1"));

		mode.edit().putInt("Azaan_Dialog", 3).commit();
		assertEquals(media(R.raw.adhan_remaining), playing(azaan(day[2]), "m_Player"));
		// Mode 3 without the file must fall back and also rewrite the stored mode to 1.
		assertEquals(1, mode.getInt("Azaan_Dialog", 0));

		mode.edit().putInt("Azaan_Dialog", 3).commit();
		// The file exists, but the shadow player throws IOException for it, which covers a file
		// that is present but unreadable.
		File file = new File(Environment.getExternalStorageDirectory(), "eAlimTech/Adhan.amr");
		file.getParentFile().mkdirs();
		file.createNewFile();
		ShadowMediaPlayer.addException(DataSource.toDataSource(file.getAbsolutePath()), new IOException("unreadable"));
		assertEquals(media(R.raw.adhan_remaining), playing(azaan(day[2]), "m_player2"));
	}
}
