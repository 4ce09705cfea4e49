/*
 * Holds the app's cloud-to-device message permission name as a string constant.
 */
package com.syrorel.mobiapps.compass.islamic.qibla.direction;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.syrorel.mobiapps.compass.islamic.qibla.direction.permission.C2D_MESSAGE";
	}
}
