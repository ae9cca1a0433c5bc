/*
 * Builder has only build(), which returns an empty request, whereas the SDK's builder also takes
 * test devices, keywords and similar options.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad request, which can't be had here: only what the app
 * calls, no network.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
