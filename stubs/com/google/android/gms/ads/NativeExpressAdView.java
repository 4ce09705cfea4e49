/* Stand-in for Google Mobile Ads: not rebuilt; nothing ever loads. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Its loadAd does nothing, so no ad loads, unlike Google Mobile Ads.
 */
public class NativeExpressAdView extends View {
	private final VideoController videoController = new VideoController();

	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoOptions(VideoOptions options) {
	}

	public VideoController getVideoController() {
		return videoController;
	}

	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}
}
