/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which is not served from a registry here.
 * A request carries nothing: there is no ad server to send it to.
 */
package com.google.android.gms.ads;

/**
 * Builder.build always returns a new empty request, and no stub here reads it.
 */
public class AdRequest {

	private AdRequest() {
	}

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
