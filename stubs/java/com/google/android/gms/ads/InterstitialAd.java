/*
 * The context and ad unit id are ignored, and loadAd sets loaded at once instead of after an
 * asynchronous load with callbacks.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Mobile Ads SDK's interstitial, no network: loaded as soon as asked,
 * shown once per load, and a showing is only logged under the tag "InterstitialAd".
 */
public class InterstitialAd {
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Log.i("InterstitialAd", "show");
	}
}
