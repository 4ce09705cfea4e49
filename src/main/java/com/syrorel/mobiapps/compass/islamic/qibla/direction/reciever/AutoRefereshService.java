/*
 * onReceive keeps a fixed order. The times are committed first, then PrayerAlarm and the two
 * auto-silence receivers are broadcast to reschedule from them, and only then is the next run
 * booked, so each run chains to the following day's.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction.reciever;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syrorel.mobiapps.compass.islamic.qibla.direction.PrayerTimeReader;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Stores today's base prayer times in "NAME" the way TimeReader does, has the prayer and
 * auto-silence alarms rescheduled from them, and runs again shortly after the next midnight.
 */
public class AutoRefereshService extends BroadcastReceiver {
	/**
	 * Set at the start of onReceive and used by every helper, so the helpers work only inside a
	 * receive.
	 */
	private Context context;

	@Override
	public void onReceive(Context receiveContext, Intent intent) {
		context = receiveContext;
		Store_Prayer_Times();
		context.sendBroadcast(new Intent(context, PrayerAlarm.class));
		context.sendBroadcast(new Intent(context, Auto_Silence_Before.class));
		context.sendBroadcast(new Intent(context, auto_silence_after.class));
		Set_Next_Refresh();
	}

	private void Store_Prayer_Times() {
		PrayerTimeReader reader = new PrayerTimeReader(context, LoadPrefCountryCode("Country_Code") + ".PTD");
		int city = LoadPrefCityPosition("City_Position");
		ArrayList<Integer> times = reader.GetPrayerTimes(city);
		ArrayList<Integer> difference = reader.AddPrayerTimeDifference(city);
		SharedPreferences.Editor edit = context.getSharedPreferences("NAME", Context.MODE_PRIVATE).edit();
		// clear() removes every key in the file first, so a shorter list leaves no stale IntValue_
		// entries beyond Count.
		edit.clear();
		edit.putInt("Count", times.size());
		for (int i = 0; i < times.size(); i++) {
			// Days 1 and 15 have no differences: their base times are the day's times
			int diff = difference.isEmpty() ? 0 : difference.get(i);
			// Each stored value is the base plus the difference. For example, a base of 346
			// minutes with a difference of 2 stores 348.
			edit.putInt("IntValue_" + i, times.get(i) + diff);
		}
		// commit() writes synchronously, so the receivers broadcast to next can read the new
		// values.
		edit.commit();
	}

	private void Set_Next_Refresh() {
		Intent intent = new Intent(context, AutoRefereshService.class);
		Calendar cal_alarm = Calendar.getInstance();
		// Adding a day before setting 00:01:00 targets tomorrow even when this runs just after
		// midnight.
		cal_alarm.add(Calendar.DATE, 1);
		cal_alarm.set(Calendar.HOUR_OF_DAY, 0);
		cal_alarm.set(Calendar.MINUTE, 1);
		cal_alarm.set(Calendar.SECOND, 0);
		// Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending refresh, so only
		// one chained alarm stays booked.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal_alarm.getTimeInMillis(), sender);
	}

	private String LoadPrefCountryCode(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("Country_Code", Context.MODE_PRIVATE);
		// When no country has been saved, file 081.PTD is read, and city position 74 when no city
		// has been saved.
		String status = sharedPreferences.getString(key, "081");
		return status;
	}

	private int LoadPrefCityPosition(String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("City_Position", Context.MODE_PRIVATE);
		int status = sharedPreferences.getInt(key, 74);
		return status;
	}
}
