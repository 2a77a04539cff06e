/*
 * Stand-in for the Google Mobile Ads SDK's AdListener, which is not served from a registry here.
 * It holds only the callbacks this app overrides; both do nothing unless overridden.
 */
package com.google.android.gms.ads;

/**
 * Subclasses get onAdLoaded only from the stub InterstitialAd's loadAd; no stub ever calls
 * onAdFailedToLoad.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
