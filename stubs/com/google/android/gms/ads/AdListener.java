/*
 * Stand-in for the AdMob SDK's AdListener: the callbacks this app overrides. See README.md.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
