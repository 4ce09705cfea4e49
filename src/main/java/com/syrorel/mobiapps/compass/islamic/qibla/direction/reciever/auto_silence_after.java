/*
 * Works out the minute at which a Normal_mode broadcast is due for the next prayer that has auto
 * silence switched on, and books a wake-up alarm for it. onReceive runs Time_Adjust to fill the
 * six prayer fields and then AzaanAlarm. AzaanAlarm loads the per-prayer switches, picks the first
 * enabled prayer still ahead, and passes prayer time plus delay plus silence length to
 * Set_Auto_Normal_Mode. Unlike PrayerAlarm, the prayer fields here leave out the delay offset,
 * which is added only when the target is built. Every setting lives in its own private
 * SharedPreferences file.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction.reciever;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

/**
 * Schedules the broadcast that brings the phone back to normal mode after the next prayer that
 * has auto silence enabled.
 */
public class auto_silence_after extends BroadcastReceiver {
	/**
	 * Replaced by getFromPrefs on each Time_Adjust; its length is the stored Count rather than 7,
	 * and indices 0 to 6 map to Fajar, Sharook, Zohar, the two Asar variants, Maghrib and Isha.
	 */
	private int time_array[] = new int[7];
	/**
	 * current_time is minutes after midnight, e.g. 06:40 gives 400; it is set to -1 when no
	 * enabled prayer remains today.
	 */
	private int hour, minutes, current_time;
	private Context context;
	/**
	 * Prayer minutes after midnight without the delay offset; these are the comparison points in
	 * AzaanAlarm.
	 */
	private int Fajar;
	private int Sharook;
	private int Zohar;
	private int Asar;
	private int Maghrib;
	private int Isha;
	/**
	 * Decides whether Asar is read from index 3 or index 4.
	 */
	private String Juristic;

	/**
	 * Only an action-less broadcast, or a time or date change, leads to rescheduling; other
	 * actions fall through. Time_Adjust has to come first, because AzaanAlarm reads the fields it
	 * fills.
	 */
	@Override
	public void onReceive(Context receiveContext, Intent intent) {
		context = receiveContext;
		String action = intent.getAction();
		if (action != null) {
			if (action.equals(Intent.ACTION_TIME_CHANGED)
					|| action.equals(Intent.ACTION_DATE_CHANGED)) {
				Time_Adjust();
				AzaanAlarm();
			}
		} else {
			Time_Adjust();
			AzaanAlarm();
		}
	}

	private void AzaanAlarm() {
		hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		minutes = Calendar.getInstance().get(Calendar.MINUTE);
		current_time = hour * 60 + minutes;

		// Each switch comes from its own Auto_Silence_Start file and reads false when unset, so a
		// prayer is skipped until it is switched on.
		boolean State_for_Fajar = Load_Auto_Silence_Start_State_Fajar("Auto_Silence_Start_Fajar");
		boolean State_for_Sharook = Load_Auto_Silence_Start_State_Sharook("Auto_Silence_Start_Sharook");
		boolean State_for_Zohar = Load_Auto_Silence_Start_State_Zohar("Auto_Silence_Start_Zohar");
		boolean State_for_Asar = Load_Auto_Silence_Start_State_Asar("Auto_Silence_Start_Asar");
		boolean State_for_Maghrib = Load_Auto_Silence_Start_State_Maghrib("Auto_Silence_Start_Maghrib");
		boolean State_for_Isha = Load_Auto_Silence_Start_State_Isha("Auto_Silence_Start_Isha");

		// Prayer boundaries are compared without delay offsets, but the end time adds the delay.
		// As in PrayerAlarm, with no enabled prayer left today the next is tomorrow's first: look
		// from midnight, and Set_Auto_Normal_Mode moves the passed time to tomorrow.
		if (!(current_time < Fajar && State_for_Fajar || current_time < Sharook && State_for_Sharook
				|| current_time < Zohar && State_for_Zohar || current_time < Asar && State_for_Asar
				|| current_time < Maghrib && State_for_Maghrib || current_time < Isha && State_for_Isha)) {
			// Example: at 22:00 (1320) with only Fajar on at 300, no test passes; -1 lets Fajar
			// qualify, and since its target of about 05:10 is earlier than now,
			// Set_Auto_Normal_Mode books it for tomorrow.
			current_time = -1;
		}
		// The first match in prayer order wins. For example, Zohar at 750 with delay 5 and the
		// default 10 gives 765, a broadcast at 12:45. A prayer is judged by its start, so at 12:35
		// Zohar already counts as passed and the next enabled prayer is chosen, even though its
		// 12:45 target is still ahead.
		try {
			// Restore normal mode after the next enabled prayer: prayer time + delay + silence duration
			if (current_time < Fajar && State_for_Fajar) {
				Set_Auto_Normal_Mode(Fajar
						+ LoadFajar_Delay_Time("Fajar_Delay_Time")
						+ Fajar_Auto_Silence_Time_After("Fajar_Auto_Silence_After"));
			} else if (current_time < Sharook && State_for_Sharook) {
				Set_Auto_Normal_Mode(Sharook
						+ LoadSharook_Delay_Time("Sharook_Delay_Time")
						+ Sharook_Auto_Silence_Time_After("Sharook_Auto_Silence_After"));
			} else if (current_time < Zohar && State_for_Zohar) {
				Set_Auto_Normal_Mode(Zohar
						+ LoadZohar_Delay_Time("Zohar_Delay_Time")
						+ Zohar_Auto_Silence_Time_After("Zohar_Auto_Silence_After"));
			} else if (current_time < Asar && State_for_Asar) {
				Set_Auto_Normal_Mode(Asar
						+ LoadAsar_Delay_Time("Asar_Delay_Time")
						+ Asar_Auto_Silence_Time_After("Asar_Auto_Silence_After"));
			} else if (current_time < Maghrib && State_for_Maghrib) {
				Set_Auto_Normal_Mode(Maghrib
						+ LoadMaghrib_Delay_Time("Maghrib_Delay_Time")
						+ Maghrib_Auto_Silence_Time_After("Maghrib_Auto_Silence_After"));
			} else if (current_time < Isha && State_for_Isha) {

				Set_Auto_Normal_Mode(Isha
						+ LoadIsha_Delay_Time("Isha_Delay_Time")
						+ Isha_Auto_Silence_Time_After("Isha_Auto_Silence_After"));
			}
		} catch (Exception e) {
			// Exceptions while scheduling are printed and dropped, leaving this run without a new
			// booking.
			e.printStackTrace();
		}
	}

	/**
	 * Each prayer is its stored base plus its adjust offset plus the daylight offset, e.g. 750 + 0
	 * + 60 = 810; the delay is left for AzaanAlarm to add.
	 */
	private void Time_Adjust() {

		// With fewer than seven stored values, an index below throws inside the try, and the
		// prayer fields not yet assigned keep their earlier values.
		time_array = getFromPrefs();
		Juristic = LoadPrefJuristic("Juristic_Position");
		try {
			Fajar = time_array[0] + LoadFajar_Adjust_Time("Fajar_Adjust_Time")
					+ Load_Daylight_Time("daylight_Time");
			Sharook = time_array[1]
					+ LoadSharook_Adjust_Time("Sharook_Adjust_Time")
					+ Load_Daylight_Time("daylight_Time");
			Zohar = time_array[2] + LoadZohar_Adjust_Time("Zohar_Adjust_Time")
					+ Load_Daylight_Time("daylight_Time");
			// The stored Asar time to use depends on the juristic method
			if (Juristic.equals("SHAFI") || Juristic.equals("MALKI")
					|| Juristic.equals("HANBALI")) {
				Asar = time_array[3] + LoadAsar_Adjust_Time("Asar_Adjust_Time")
						+ Load_Daylight_Time("daylight_Time");
			} else {
				// Used for any other method, including the empty string returned when none is
				// saved.
				Asar = time_array[4] + LoadAsar_Adjust_Time("Asar_Adjust_Time")
						+ Load_Daylight_Time("daylight_Time");
			}
			Maghrib = time_array[5]
					+ LoadMaghrib_Adjust_Time("Maghrib_Adjust_Time")
					+ Load_Daylight_Time("daylight_Time");
			Isha = time_array[6] + LoadIsha_Adjust_Time("Isha_Adjust_Time")
					+ Load_Daylight_Time("daylight_Time");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places the hour and minute on today's date with seconds set to zero. A total past midnight,
	 * such as 1420 + 5 + 30 = 1455, gives hour 24 and minute 15, which the lenient default
	 * Calendar rolls over to 00:15 the next day.
	 */
	private void Set_Auto_Normal_Mode(int time) {
		Intent intent = new Intent(context, Normal_mode.class);
		Date dat = new Date();
		Calendar cal_alarm = Calendar.getInstance();
		Calendar cal_now = Calendar.getInstance();
		cal_now.setTime(dat);
		cal_alarm.setTime(dat);
		cal_alarm.set(Calendar.HOUR_OF_DAY, ReturnHour(time));
		cal_alarm.set(Calendar.MINUTE, ReturnMinutes(time));
		cal_alarm.set(Calendar.SECOND, 0);
		// A time already passed today fires tomorrow
		if (cal_alarm.before(cal_now)) {
			cal_alarm.add(Calendar.DATE, 1);
		}
		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the same
		// Normal_mode intent, so only the latest booking stays live.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device if it is asleep.
		am.set(AlarmManager.RTC_WAKEUP, cal_alarm.getTimeInMillis(), sender);
	}

	/**
	 * Integer division, e.g. 765 / 60 = 12; ReturnMinutes gives the remainder, 765 % 60 = 45.
	 */
	private int ReturnHour(int minutes) {
		int hours;
		hours = minutes / 60;
		return hours;

	}

	private int ReturnMinutes(int minutes) {
		int minutesInDisplay;
		minutesInDisplay = minutes % 60;
		return minutesInDisplay;
	}

	/**
	 * Reads Count from the NAME file, then IntValue_0 upward, each entry defaulting to its own
	 * index when absent; an unset Count gives an empty array.
	 */
	private int[] getFromPrefs() {
		SharedPreferences prefs = context.getSharedPreferences("NAME",
				Context.MODE_PRIVATE);
		int count = prefs.getInt("Count", 0);
		int[] ret = new int[count];
		for (int i = 0; i < count; i++) {
			ret[i] = prefs.getInt("IntValue_" + i, i);
		}
		return ret;
	}

	/**
	 * Returns the saved juristic name, or an empty string when none is saved.
	 */
	private String LoadPrefJuristic(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Juristic_Position", Context.MODE_PRIVATE);
		String status = sharedPreferences.getString(key, "");
		return status;
	}

	/**
	 * Each adjust loader reads a file named after its setting and returns 0 when unset, so a
	 * missing offset leaves the base time unchanged.
	 */
	private int LoadFajar_Adjust_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Fajar_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	private int LoadSharook_Adjust_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Sharook_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	private int LoadZohar_Adjust_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Zohar_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	private int LoadAsar_Adjust_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Asar_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	private int LoadMaghrib_Adjust_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Maghrib_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	private int LoadIsha_Adjust_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Isha_Adjust_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	/**
	 * The delay loaders read the same file and key names as PrayerAlarm's, so both receivers use
	 * the same delays; an unset delay counts as 0.
	 */
	private int LoadFajar_Delay_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Fajar_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	private int LoadSharook_Delay_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Sharook_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	private int LoadZohar_Delay_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Zohar_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	private int LoadAsar_Delay_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Asar_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	private int LoadMaghrib_Delay_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Maghrib_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	private int LoadIsha_Delay_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Isha_Delay_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}

	/**
	 * Silence length in minutes, counted from the delayed prayer time; an unset value counts as 10
	 * for every prayer.
	 */
	private int Fajar_Auto_Silence_Time_After(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Fajar_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}

	private int Sharook_Auto_Silence_Time_After(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Sharook_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}

	private int Asar_Auto_Silence_Time_After(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Asar_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}

	private int Zohar_Auto_Silence_Time_After(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Zohar_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}

	private int Maghrib_Auto_Silence_Time_After(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Maghrib_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}

	private int Isha_Auto_Silence_Time_After(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Isha_Auto_Silence_After", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 10);
		return status;
	}

	/**
	 * Start switches read false when unset, so auto silence stays off for a prayer until its
	 * switch is saved.
	 */
	private boolean Load_Auto_Silence_Start_State_Fajar(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Auto_Silence_Start_Fajar", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}

	private boolean Load_Auto_Silence_Start_State_Sharook(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Auto_Silence_Start_Sharook", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}

	private boolean Load_Auto_Silence_Start_State_Zohar(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Auto_Silence_Start_Zohar", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}

	private boolean Load_Auto_Silence_Start_State_Asar(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Auto_Silence_Start_Asar", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}

	private boolean Load_Auto_Silence_Start_State_Maghrib(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Auto_Silence_Start_Maghrib", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}

	private boolean Load_Auto_Silence_Start_State_Isha(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Auto_Silence_Start_Isha", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}

	/**
	 * One daylight offset is added to all six prayers, moving them together; an unset value counts
	 * as 0.
	 */
	private int Load_Daylight_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"daylight_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
}
