/*
 * Stand-in for the ads SDK (com.google.ads): no ad service can be had here, so nothing is
 * requested or shown. It has only the members the welcome screen calls.
 */
package com.google.ads;

import android.app.Activity;

/**
 * Never receives an ad: a load reports NO_FILL and isReady stays false.
 */
public class InterstitialAd implements Ad {
	private AdListener adListener;

	public InterstitialAd(Activity activity, String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		if (adListener != null)
			adListener.onFailedToReceiveAd(this, AdRequest.ErrorCode.NO_FILL);
	}

	public boolean isReady() {
		return false;
	}

	public void show() {
	}
}
