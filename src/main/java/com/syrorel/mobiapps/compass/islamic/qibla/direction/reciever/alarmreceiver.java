/*
 * When the booked prayer alarm fires, this receiver calls AwakeScreen.acquire, records Azaan_State
 * as true, and forwards the received intent to the TimeReader activity.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.syrorel.mobiapps.compass.islamic.qibla.direction.AwakeScreen;

public class alarmreceiver extends BroadcastReceiver {
	private Context context;
	@Override
	public void onReceive(Context receiveContext, Intent intent) {
		context = receiveContext;
		AwakeScreen.acquire(context);
		SavePrefAzaanState("Azaan_State", true);
		intent.setClassName("com.syrorel.mobiapps.compass.islamic.qibla.direction","com.syrorel.mobiapps.compass.islamic.qibla.direction.TimeReader");
		// A receiver's context is not an activity, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	private void SavePrefAzaanState(String key, boolean value) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"Azaan_State", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// clear() empties the whole Azaan_State file before the write, so this key is the only
		// entry left; commit writes synchronously.
		editor.clear();
		editor.putBoolean(key, value);
		editor.commit();
	}
}
