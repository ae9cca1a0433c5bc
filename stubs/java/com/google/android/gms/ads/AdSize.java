/*
 * Only SMART_BANNER exists, and it carries no width or height, unlike the SDK's AdSize.
 */
package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's banner sizes: only the one the app asks for.
 */
public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();
}
