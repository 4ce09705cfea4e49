/* Stand-in for Google Mobile Ads: not rebuilt; nothing ever loads. */
package com.google.android.gms.ads;

public class VideoController {
	public abstract static class VideoLifecycleCallbacks {
		public void onVideoEnd() {
		}
	}

	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
	}

	/**
	 * Always false here, unlike the SDK once a video ad loads.
	 */
	public boolean hasVideoContent() {
		return false;
	}
}
