// Stand-in for the ad SDK's banner view (an ad service is not rebuilt here): the members the app
// calls, and it never has an ad.
package com.admob.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {
	/** Told when an ad arrives or fails; the stand-in never calls it. */
	public interface AdListener {
		void onNewAd();

		void onReceiveAd(AdView adView);

		void onFailedToReceiveAd(AdView adView);
	}

	private AdListener listener;
	private int requestInterval;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(AdListener listener) {
		this.listener = listener;
	}

	public void setRequestInterval(int seconds) {
		requestInterval = seconds;
	}

	/**
	 * Requests nothing here, unlike the real SDK.
	 */
	public void requestFreshAd() {
	}

	public boolean hasAd() {
		return false;
	}
}
