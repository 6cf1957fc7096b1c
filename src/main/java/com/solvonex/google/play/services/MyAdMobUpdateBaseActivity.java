/*
 * A base Activity whose interstitial is not shown when it loads: adMobAdd builds it in
 * reload-after-close mode, and the subclass decides when to show it by calling showFullPage, which
 * currentFullPage can block. The exit dialog is created in onCreate for every subclass, but back
 * press shows it only when adMobAdd marked the activity as a launcher. onResume does not show
 * interstitials, while isPaused is still kept for Interstitial. The dialog's buttons call back
 * into onExitClick and onMoreClick.
 */
package com.solvonex.google.play.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.solvonex.app.promotion.lib.backpress.MyBackIntertialLaunch;

public class MyAdMobUpdateBaseActivity extends Activity implements BackPressDialogInterface {

	protected Banner myBanner;
	private Interstitial interstitial;
	public boolean isPaused;
	private boolean isLauncher = false;
	private boolean rateDialog = false;
	/**
	 * When true, showFullPage does nothing; the five- and six-argument adMobAdd forms reset it to
	 * false.
	 */
	private boolean currentFullPage;
	MyBackIntertialLaunch mLaunch;

	private BackPressDialogBox backPressDialog;

	public void adMobAdd(int bannerAddUnit, int bannerContainerId, int fullPageAddUnitId, boolean LaunchActivity,
			boolean FullScreenAddRequest) {
		isLauncher = LaunchActivity;
		myBanner = new Banner(this, bannerAddUnit, bannerContainerId);
		if (FullScreenAddRequest) {
			// Passing true means loading does not show the ad, and each close starts a new load.
			interstitial = new Interstitial(this, fullPageAddUnitId, true);
		}
		rateDialog = false;
		if (rateDialog) {
			ratedialogShow();
		}
		currentFullPage = false;
	}

	public void adMobAdd(int bannerAddUnit, int bannerContainerId, int fullPageAddUnitId, boolean LaunchActivity,
			boolean FullScreenAddRequest, boolean rateDialog) {
		isLauncher = LaunchActivity;
		myBanner = new Banner(this, bannerAddUnit, bannerContainerId);
		if (FullScreenAddRequest) {
			interstitial = new Interstitial(this, fullPageAddUnitId, true);
		}
		this.rateDialog = rateDialog;
		if (rateDialog) {
			ratedialogShow();
		}
		currentFullPage = false;
	}

	/**
	 * This seven-argument form lets the caller block showFullPage for this activity by passing
	 * currentFullPage as true.
	 */
	public void adMobAdd(int bannerAddUnit, int bannerContainerId, int fullPageAddUnitId, boolean LaunchActivity,
			boolean FullScreenAddRequest, boolean rateDialog, boolean currentFullPage) {
		isLauncher = LaunchActivity;
		myBanner = new Banner(this, bannerAddUnit, bannerContainerId);
		if (FullScreenAddRequest) {
			interstitial = new Interstitial(this, fullPageAddUnitId, true);
		}
		this.rateDialog = rateDialog;
		if (rateDialog) {
			ratedialogShow();
		}
		this.currentFullPage = currentFullPage;
	}

	/**
	 * Unlike adMobAdd, this uses show-on-load mode, so the ad appears as soon as it loads instead
	 * of waiting for showFullPage, and it is not loaded again after it closes.
	 */
	public void adMobAddInterstitial(int interesAdUnit) {
		interstitial = new Interstitial(this, interesAdUnit, false);
	}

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
		mLaunch.mDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLaunch = new MyBackIntertialLaunch(this);
		// Built here for every subclass; BackPressDialogBox needs the activity to implement
		// BackPressDialogInterface, which this class does.
		backPressDialog = new BackPressDialogBox(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (myBanner != null) {
			myBanner.resume();
		}
		// Only Interstitial's show-on-load path reads isPaused; this method never shows an
		// interstitial itself.
		isPaused = false;
	}

	public void showFullPage() {
		// Shows only an ad that has already loaded; otherwise the call does nothing and requests
		// no load.
		if (interstitial != null && !currentFullPage) {
			interstitial.showFullPageAdd();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// An interstitial from adMobAddInterstitial that loads after this point waits, because
		// nothing in this class shows it on resume.
		isPaused = true;
		if (myBanner != null) {
			myBanner.pause();
		}
	}

	@Override
	public void onBackPressed() {
		// The dialog always exists after onCreate, so isLauncher alone decides between toggling
		// the dialog and the default handling.
		if (backPressDialog != null && isLauncher) { // Activity Starting Point
			if (backPressDialog.isShowing()) {
				backPressDialog.dismiss();
			} else
				backPressDialog.show();
		} else {
			super.onBackPressed();
		}
	}

	public void moreApps(String publisherName) {
		// If no app handles the store link, the exception is ignored and the call has no effect.
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisherName)));
		} catch (ActivityNotFoundException e) {
		}
	}

	@Override
	public void onMoreClick() {
		try {
			// Opens a fixed publisher search, then closes the exit dialog whether or not the
			// search started.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Studio Team")));
		} catch (ActivityNotFoundException e) {
		}
		backPressDialog.dismiss();
	}

	@Override
	public void onExitClick() {
		// Reached only through the exit dialog's Exit button, which can appear only when
		// isLauncher is true.
		mLaunch.mLaunch("finish_state");
		backPressDialog.dismiss();
	}

}
