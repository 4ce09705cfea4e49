/* Stand-in for Google Mobile Ads: not rebuilt; nothing ever loads. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdLoaded() {
	}
}
