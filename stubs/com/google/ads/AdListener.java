/*
 * Stand-in for the ads SDK (com.google.ads): no ad service can be had here, so nothing is
 * requested or shown. It has only the members the welcome screen calls.
 */
package com.google.ads;

public interface AdListener {

	void onDismissScreen(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode);

	void onLeaveApplication(Ad ad);

	void onPresentScreen(Ad ad);

	void onReceiveAd(Ad ad);
}
