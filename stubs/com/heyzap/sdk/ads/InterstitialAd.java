/* Stand-in for the Heyzap ads SDK: not rebuilt; nothing is ever available. */
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {
	public static void fetch() {
	}

	/**
	 * Always false here; the SDK reports true once fetched.
	 */
	public static boolean isAvailable() {
		return false;
	}

	public static void display(Activity activity) {
	}
}
