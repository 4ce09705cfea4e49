package com.syrorel.mobiapps.compass.islamic.qibla.direction;

import android.content.Context;
import android.os.PowerManager;

/**
 * Turns the screen on when a prayer's alarm fires and keeps it on until the azaan screen leaves.
 */
public class AwakeScreen {

	private static PowerManager.WakeLock wakeLock;

	@SuppressWarnings("deprecation")
	public static void acquire(Context context) {
		// Drops any earlier lock first, so a repeated alarm never leaves a held lock that nothing
		// can release.
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "Qibla:AwakeScreen");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// Cleared even when not held, so release() can be called any number of times.
		wakeLock = null;
	}
}
