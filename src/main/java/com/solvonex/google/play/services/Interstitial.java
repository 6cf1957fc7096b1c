/*
 * Loads a full-screen ad as soon as it is built and listens to its own ad events. The constructor
 * flag picks one of two modes. With false, the ad shows as soon as it loads unless the owning
 * activity is paused, and displayInterstitial can show it later. With true, loading does not show
 * it; a caller shows it with showFullPageAdd, and each close starts a fresh load so another ad is
 * ready.
 */
package com.solvonex.google.play.services;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Interstitial extends AdListener {
	public InterstitialAd interstitial;
	private Activity activity;
	private boolean onBackPressed;
	AdRequest adRequest;

	public Interstitial(Activity activity, int addUnitId, boolean OnBackPressed) {
		this.activity = activity;
		this.onBackPressed = OnBackPressed;
		interstitial = new InterstitialAd(activity);
		String addId = activity.getString(addUnitId);
		interstitial.setAdUnitId(addId);
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(this);

	}

	private void requestNewInterstitial() {
		adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
		// Only the true mode loads again; in the false mode nothing is fetched after the ad
		// closes.
		if (onBackPressed) {
			this.requestNewInterstitial();
		}
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		if (!onBackPressed)
			displayInterstitial();
	}

	public void showFullPageAdd() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	public void displayInterstitial() {
		// An ad that loads while the activity is paused is held until the base activities'
		// onResume calls this again.
		if (interstitial.isLoaded() && !isActivityPaused()) {
			interstitial.show();
		}
	}

	// Each base activity keeps its own paused flag
	private boolean isActivityPaused() {
		// Any activity not of these three types counts as never paused, so its ad shows as soon as
		// it is loaded.
		if (activity instanceof MyAdMobBaseActivity) {
			return ((MyAdMobBaseActivity) activity).isPaused;
		}
		if (activity instanceof MyAdMobBaseWithOutBackDialogActivity) {
			return ((MyAdMobBaseWithOutBackDialogActivity) activity).isPaused;
		}
		if (activity instanceof MyAdMobUpdateBaseActivity) {
			return ((MyAdMobUpdateBaseActivity) activity).isPaused;
		}
		return false;
	}

}
