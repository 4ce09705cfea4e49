/*
 * Computes today's prayer times in minutes after midnight and books one wake-up alarm, delivered
 * to alarmreceiver, for the next prayer whose alarm switch is on. Each time is built from stored
 * values plus per-prayer offsets. onReceive runs Time_Adjust, which fills the six prayer fields,
 * and then AzaanAlarm, which compares those fields and the saved switch states with the clock and
 * passes the chosen minute count to SetAlarm. Every setting is read from its own private
 * SharedPreferences file, and a missing entry reads as zero, false or an empty string.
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

public class PrayerAlarm extends BroadcastReceiver {
	/**
	 * Replaced on each Time_Adjust by the array from getFromPrefs, whose length is the stored
	 * Count rather than 7; indices 0 to 6 are read as Fajar, Sharook, Zohar, the two Asar
	 * variants, Maghrib and Isha.
	 */
	private  int time_array[] =new int[7];
	private int hour,minutes,current_time;
	private Context context;
	/**
	 * Prayer times in minutes after midnight, set by Time_Adjust and compared with current_time in
	 * AzaanAlarm.
	 */
	private int Fajar;
	private int Sharook;
	private int Zohar;
	private int Asar;
	private int Maghrib;
	private int Isha;
	private String Juristic;
	/**
	 * Alarm switches in prayer order, loaded from keys btn1 to btn6 in Save_Pref_Button_State; a
	 * missing key reads false, so a prayer stays off until its switch is saved.
	 */
	private boolean values[] = new boolean[6];
	private String keys[] = new String[] { "btn1", "btn2", "btn3", "btn4",
			"btn5", "btn6" };

	/**
	 * Only a broadcast with no action, or a time or date change, leads to rescheduling; any other
	 * action is ignored. Time_Adjust must run before AzaanAlarm, because AzaanAlarm only reads the
	 * fields that Time_Adjust fills.
	 */
	@Override
	public void onReceive(Context receiveContext, Intent intent) {
		context = receiveContext;
		String action = intent.getAction();
		if (action != null) {
			if(action.equals(Intent.ACTION_TIME_CHANGED)||action.equals(Intent.ACTION_DATE_CHANGED)){
				Time_Adjust();
				AzaanAlarm();
			}
		}else{
			Time_Adjust();
AzaanAlarm();
		}
	}
	private void AzaanAlarm(){
 hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
minutes = Calendar.getInstance().get(Calendar.MINUTE);
	// Minutes after midnight, e.g. 14:25 gives 14 * 60 + 25 = 865.
	current_time = hour * 60 + minutes;
	values[0] = LoadPrefButtonState(keys[0]);
	values[1] = LoadPrefButtonState(keys[1]);
	values[2] = LoadPrefButtonState(keys[2]);
	values[3] = LoadPrefButtonState(keys[3]);
	values[4] = LoadPrefButtonState(keys[4]);
	values[5] = LoadPrefButtonState(keys[5]);
	// With no enabled prayer left today, the next is tomorrow's first: look from midnight, and
	// SetAlarm moves the passed time to tomorrow.
	if (!(current_time < Fajar && values[0] || current_time < Sharook && values[1] || current_time < Zohar && values[2]
			|| current_time < Asar && values[3] || current_time < Maghrib && values[4] || current_time < Isha && values[5])) {
		// Example: at 23:00 (1380) with only Fajar on at 300, no test passes; -1 makes Fajar
		// qualify, and SetAlarm finds 05:00 already gone and books it for tomorrow.
		current_time = -1;
	}
	// The branches test in prayer order and stop at the first match, so the earliest enabled
	// prayer still ahead wins; at 865 with Zohar at 750 and Asar at 1000 both on, Asar is chosen.
	// With every switch off, no branch runs and no alarm is booked.
	try {
				// Schedule the next upcoming prayer whose alarm is enabled
				if (current_time < Fajar && values[0]) {
					SetAlarm(Fajar);
				} else if (current_time < Sharook && values[1]) {
					SetAlarm(Sharook);
				} else if (current_time < Zohar && values[2]) {
					SetAlarm(Zohar);
				} else if (current_time < Asar && values[3]) {
					SetAlarm(Asar);
				} else if (current_time < Maghrib && values[4]) {
					SetAlarm(Maghrib);
				} else if (current_time < Isha && values[5]) {
					SetAlarm(Isha);
				}
}catch (Exception e) {
	// Any exception while scheduling is printed and dropped, so this broadcast ends without a new
	// booking.
	e.printStackTrace();
}
	}
	/**
	 * Each prayer is its stored base minute plus that prayer's adjust and delay offsets plus the
	 * shared daylight offset, e.g. 300 + 2 + 5 + 60 = 367, which SetAlarm turns into 06:07.
	 */
	private void Time_Adjust(){
			
		// If fewer than seven values are stored, an index below throws inside the try, the catch
		// prints it, and the prayer fields not yet assigned keep their earlier values.
		time_array=getFromPrefs();
		Juristic = LoadPrefJuristic("Juristic_Position");
		try{
		Fajar = time_array[0]
				+ LoadFajar_Adjust_Time("Fajar_Adjust_Time")
				+ LoadFajar_Delay_Time("Fajar_Delay_Time")
				+ Load_Daylight_Time("daylight_Time");
		Sharook = time_array[1]
				+ LoadSharook_Adjust_Time("Sharook_Adjust_Time")
				+ LoadSharook_Delay_Time("Sharook_Delay_Time")
				+ Load_Daylight_Time("daylight_Time");
		Zohar = time_array[2]
				+ LoadZohar_Adjust_Time("Zohar_Adjust_Time")
				+ LoadZohar_Delay_Time("Zohar_Delay_Time")
				+ Load_Daylight_Time("daylight_Time");
		// The stored Asar time to use depends on the juristic method
		if (Juristic.equals("SHAFI") || Juristic.equals("MALKI")
				|| Juristic.equals("HANBALI")) {
			Asar = time_array[3]
					+ LoadAsar_Adjust_Time("Asar_Adjust_Time")
					+ LoadAsar_Delay_Time("Asar_Delay_Time")
					+ Load_Daylight_Time("daylight_Time");
		} else {
			// Reached for any other juristic value, including the empty string returned when no
			// method is saved.
			Asar = time_array[4]
					+ LoadAsar_Adjust_Time("Asar_Adjust_Time")
					+ LoadAsar_Delay_Time("Asar_Delay_Time")
					+ Load_Daylight_Time("daylight_Time");
		}
		Maghrib = time_array[5]
				+ LoadMaghrib_Adjust_Time("Maghrib_Adjust_Time")
				+ LoadMaghrib_Delay_Time("Maghrib_Delay_Time")
				+ Load_Daylight_Time("daylight_Time");
		Isha = time_array[6]
				+ LoadIsha_Adjust_Time("Isha_Adjust_Time")
				+ LoadIsha_Delay_Time("Isha_Delay_Time")
				+ Load_Daylight_Time("daylight_Time");
	}catch (Exception e) {
		e.printStackTrace();
	}
	}
	/**
	 * Places the hour and minute on today's date with seconds set to zero. A total of 1450 gives
	 * hour 24 and minute 10, which the lenient default Calendar rolls over to 00:10 the next day.
	 */
	private void SetAlarm(int time) {
		Intent intent = new Intent(context, alarmreceiver.class);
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
		// alarmreceiver intent, so only the most recently booked prayer alarm can fire.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device if it is asleep.
		am.set(AlarmManager.RTC_WAKEUP, cal_alarm.getTimeInMillis(), sender);
	}

	/**
	 * Whole hours by integer division, e.g. 367 / 60 = 6; ReturnMinutes gives the remainder, 367 %
	 * 60 = 7.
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
	private boolean LoadPrefButtonState(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Save_Pref_Button_State", Context.MODE_PRIVATE);
		boolean status = sharedPreferences.getBoolean(key, false);
		return status;
	}
	/**
	 * Reads Count from the NAME file, then IntValue_0 upward; a missing entry defaults to its own
	 * index, and a missing Count yields an empty array.
	 */
	private int[] getFromPrefs() {
		SharedPreferences prefs = context.getSharedPreferences("NAME", Context.MODE_PRIVATE);
		int count = prefs.getInt("Count", 0);
		int[] ret = new int[count];
		for(int i=0; i<count; i++) {
		    ret[i] = prefs.getInt("IntValue_" + i, i);
		}
		return ret;
	}
	/**
	 * Returns the saved juristic method name, or an empty string when none is saved.
	 */
	private String LoadPrefJuristic(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Juristic_Position", Context.MODE_PRIVATE);
		String status = sharedPreferences.getString(key, "");
		return status;
	}
	/**
	 * Each adjust and delay loader reads an int from a private file that shares the key's name and
	 * returns 0 when it is unset, so a missing offset drops out of the sum.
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
	 * The daylight offset is added to every prayer, so one stored value shifts all six together;
	 * for example, 60 moves each one by an hour.
	 */
	private int Load_Daylight_Time(String key) {

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"daylight_Time", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 0);
		return status;
	}
}
