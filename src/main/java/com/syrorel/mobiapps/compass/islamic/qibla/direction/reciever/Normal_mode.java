/*
 * On any broadcast, sets the ringer back to normal mode through the audio service, taking it out
 * of silent or vibrate.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

public class Normal_mode extends BroadcastReceiver {
    AudioManager am;

    @Override
    public void onReceive(Context context, Intent intent) {

        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

    }
}
