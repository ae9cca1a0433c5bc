/*
 * Unlike the SDK's AdView, which is a ViewGroup, this is a TextView; the ad unit id and size are
 * ignored, and loadAd only sets text.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view, no network: a plain view that reads
 * "Publicité" once loaded.
 */
public class AdView extends TextView {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
	}

	public void loadAd(AdRequest request) {
		setText("Publicité");
	}
}
