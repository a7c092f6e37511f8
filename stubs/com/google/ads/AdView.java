/*
 * Stand-in for the ads SDK (com.google.ads): no ad service can be had here, so nothing is
 * requested or shown. It has only the members the welcome screen calls.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain, empty view where the banner would be. It takes no height, as no banner comes.
 */
public class AdView extends View implements Ad {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	public void loadAd(AdRequest adRequest) {
	}
}
