/*
 * Stand-in for the Google Mobile Ads SDK's banner AdView, which is not served from a registry
 * here. It is an empty view in the layout; with no ad server, a load shows nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Adds nothing to View but a loadAd that ignores its request, unlike the SDK's AdView, which
 * fetches and displays a banner.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
