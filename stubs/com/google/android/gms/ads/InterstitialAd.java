/*
 * Stand-in for the Google Mobile Ads SDK's InterstitialAd, which is not served from a registry
 * here. With no ad server, loadAd answers at once through the listener's onAdLoaded, and show()
 * shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loaded turns true on the first loadAd and never goes back to false, because show() leaves it
 * unchanged.
 */
public class InterstitialAd {
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	/**
	 * The id is ignored; the SDK throws if loadAd runs before an ad unit id is set, but this stub
	 * does not.
	 */
	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
	}
}
