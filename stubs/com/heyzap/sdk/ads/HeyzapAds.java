/* Stand-in for the Heyzap ads SDK: not rebuilt; nothing is ever available. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class HeyzapAds {
	public static void start(String publisherId, Activity activity) {
	}
}
