package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: a person's steps through the app, and the device's clock. */
final class Steps {
	/**
	 * Taken at class load, before any setClock, so resetClock can restore it.
	 */
	private static final TimeZone ZONE = TimeZone.getDefault();

	/**
	 * Sets the device's local date and time (within 24 days of today) by giving the device a
	 * time zone whose offset makes the clock read that time now.
	 */
	static void setClock(LocalDateTime local) {
		// At 10:00 UTC, asking for 13:00:05 gives an offset of 10,805,000 ms. The int cast holds
		// only up to about 24.8 days, hence the limit above.
		long offset = local.toInstant(ZoneOffset.UTC).toEpochMilli() - System.currentTimeMillis();
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
	}

	static void setClock(int hour, int minute) {
		// Uses today's UTC date, five seconds past the minute.
		setClock(LocalDate.now(ZoneOffset.UTC).atTime(hour, minute, 5));
	}

	static void resetClock() {
		TimeZone.setDefault(ZONE);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the given one started last, created and shown. */
	static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
		// Takes the intent off the queue; it fails if the last started screen is of another class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			String text = item instanceof BookData ? ((BookData) item).BookName : (String) item;
			// Names in the lists end with a NUL character.
			if (text.equals(name + "\0")) {
				return i;
			}
		}
		throw new AssertionError(name + " is not in the list");
	}

	/** A person's first start: picks the country, then the city; returns the home screen. */
	static ActivityController<SecondActivity> pickPlace(String country, String city) {
		CountryName countries = Robolectric.buildActivity(CountryName.class).setup().get();
		ListView list = countries.findViewById(R.id.listView1);
		shadowOf(list).performItemClick(position(list, country));
		CityName cities = next(countries, CityName.class).get();
		list = cities.findViewById(R.id.listView1);
		shadowOf(list).performItemClick(position(list, city));
		// Returns the controller so callers can drive home's lifecycle.
		return next(cities, SecondActivity.class);
	}

	static ShadowAlarmManager alarms() {
		Context context = RuntimeEnvironment.getApplication();
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	/** The receivers that the scheduled alarms are for, in the order they were set. */
	static List<String> scheduled() {
		List<String> receivers = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			// getShortClassName drops the package prefix, so a receiver in the app's package is
			// named with a leading dot.
			receivers.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName());
		}
		return receivers;
	}

	/** Fires the alarm set for the given receiver and lets the broadcast run. */
	static ShadowAlarmManager.ScheduledAlarm fire(String receiver) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
			if (shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName().equals(receiver)) {
				// Only the first matching alarm is fired.
				alarms().fireAlarm(alarm);
				idle();
				return alarm;
			}
		}
		throw new AssertionError("no alarm for " + receiver + " in " + scheduled());
	}

	/** Karachi's base times for the device's date: Fajr, sunrise, Zuhr, Asr 1, Asr 2, Maghrib, Isha. */
	static int[] day() {
		return day("151.PTD", 1);
	}

	static int[] day(String file, int city) {
		PrayerTimeReader reader = new PrayerTimeReader(RuntimeEnvironment.getApplication(), file);
		List<Integer> times = reader.GetPrayerTimes(city);
		List<Integer> difference = reader.AddPrayerTimeDifference(city);
		int[] day = new int[7];
		for (int i = 0; i < 7; i++) {
			// When there is no difference list, the base times are used alone. The values are
			// minutes after midnight.
			day[i] = times.get(i) + (difference.isEmpty() ? 0 : difference.get(i));
		}
		return day;
	}

	static String shown(int minutes) {
		// Locale.US keeps AM and PM in English; 1010 gives "04:50 PM". Values of 1440 or more
		// throw.
		return LocalTime.of(minutes / 60, minutes % 60).format(DateTimeFormatter.ofPattern("hh:mm a", Locale.US));
	}

	/** Taps the view with the given id, on a dialog or the prayer-times screen; returns the dialog shown last. */
	static Dialog tap(Object on, int id, int times) {
		for (int i = 0; i < times; i++) {
			(on instanceof Dialog ? ((Dialog) on).findViewById(id) : ((TimeReader) on).findViewById(id)).performClick();
		}
		return ShadowDialog.getLatestDialog();
	}
}
