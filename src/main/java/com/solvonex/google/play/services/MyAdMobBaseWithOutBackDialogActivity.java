/*
 * Provides the same banner, interstitial, rating dialog and lifecycle handling as the base
 * activity with the exit dialog, but with no exit dialog at all. Back press always takes the
 * default handling, whatever LaunchActivity was. Subclasses call adMobAdd after setting a content
 * view that holds the banner container. isPaused, kept by onPause and onResume, is what
 * Interstitial checks before showing a loaded ad.
 */
package com.solvonex.google.play.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solvonex.app.promotion.lib.backpress.MyBackIntertialLaunch;

public class MyAdMobBaseWithOutBackDialogActivity extends Activity {

	protected Banner myBanner;
	private Interstitial interstitial;
	public boolean isPaused;
	private boolean isLauncher = false;
	private boolean rateDialog = false;
	MyBackIntertialLaunch mLaunch;

	/**
	 * This five-argument form never shows the rating dialog.
	 */
	public void adMobAdd(int bannerAddUnit, int bannerContainerId, int fullPageAddUnitId, boolean LaunchActivity,
			boolean FullScreenAddRequest) {
		isLauncher = LaunchActivity;
		myBanner = new Banner(this, bannerAddUnit, bannerContainerId);
		if (FullScreenAddRequest) {
			// Passing false makes the ad appear as soon as it loads, provided the activity is not
			// paused.
			interstitial = new Interstitial(this, fullPageAddUnitId, false);
		}
		rateDialog = false;
		if (rateDialog) {
			ratedialogShow();
		}
	}

	/**
	 * When rateDialog is true, the rating dialog is shown at once.
	 */
	public void adMobAdd(int bannerAddUnit, int bannerContainerId, int fullPageAddUnitId, boolean LaunchActivity,
			boolean FullScreenAddRequest, boolean rateDialog) {
		isLauncher = LaunchActivity;
		myBanner = new Banner(this, bannerAddUnit, bannerContainerId);
		if (FullScreenAddRequest) {
			interstitial = new Interstitial(this, fullPageAddUnitId, false);
		}
		this.rateDialog = rateDialog;
		if (rateDialog) {
			ratedialogShow();
		}
	}

	/**
	 * Replaces any interstitial created by adMobAdd with a new one for the given unit that shows
	 * once loaded.
	 */
	public void adMobAddInterstitial(int interesAdUnit) {
		interstitial = new Interstitial(this, interesAdUnit, false);
	}

	/**
	 * Builds the dialog and shows it at once; Later only closes it, and Love it! opens this app's
	 * store page, ignoring any failure to start that activity.
	 */
	public void ratedialogShow() {
		AlertDialog.Builder rat_builder = new AlertDialog.Builder(this);
		rat_builder.setTitle("Thank you Using this app.");
		rat_builder.setMessage("We are constantly working to improve this app for.you\n"
				+ "Please help us by giving your valuable feedback.\n\n" + "How about sharing your experience?");
		rat_builder.setPositiveButton("Later", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		});
		rat_builder.setNegativeButton("Love it!", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);

				} catch (Exception e) {
				}
			}
		});
		rat_builder.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myBanner != null) {
			myBanner.destroy();
		}
		// Releases the object created in onCreate.
		mLaunch.mDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLaunch = new MyBackIntertialLaunch(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (myBanner != null) {
			myBanner.resume();
		}
		// Cleared before displayInterstitial, whose pause check would otherwise skip an ad that
		// loaded while the activity was paused.
		isPaused = false;
		if (interstitial != null) {
			interstitial.displayInterstitial();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// From here on, a freshly loaded interstitial is held until the next onResume.
		isPaused = true;
		if (myBanner != null) {
			myBanner.pause();
		}
	}

	@Override
	public void onBackPressed() {
		// With no exit dialog in this class, back goes straight to the default handling.
		super.onBackPressed();
	}

	/**
	 * Opens a store search for the given publisher name.
	 */
	public void moreApps(String publisherName) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisherName)));
	}

}
