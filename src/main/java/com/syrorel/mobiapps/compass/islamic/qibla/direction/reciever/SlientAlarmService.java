/*
 * Switches the ringer to silent on any broadcast it receives, unless checkIfPhoneIsSilent finds it
 * already silent.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class SlientAlarmService extends BroadcastReceiver {
	AudioManager am;
	private boolean mPhoneIsSilent = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		checkIfPhoneIsSilent();
		if(!mPhoneIsSilent){
		am.setRingerMode(AudioManager.RINGER_MODE_SILENT);
	}
	}
	/**
	 * Vibrate counts as not silent here, so a vibrating phone is also switched to silent. The flag
	 * is reset on every call, so its initial true is never used.
	 */
	private void checkIfPhoneIsSilent() {
	    int ringerMode = am.getRingerMode();
	    if ( ringerMode == AudioManager.RINGER_MODE_SILENT ) {
	        mPhoneIsSilent = true;
	    } else {
	        mPhoneIsSilent = false;
	    }
	}
}
