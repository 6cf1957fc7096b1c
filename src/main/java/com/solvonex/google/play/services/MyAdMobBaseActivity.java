/*
 * Base Activity on which subclasses call adMobAdd, after setting a content view that holds the
 * banner container. In return they get a banner, an optional interstitial that shows once loaded,
 * an optional rating dialog and, for a launcher activity, an exit dialog on back press. Lifecycle
 * callbacks forward resume, pause and destroy to the banner and keep isPaused current, which
 * Interstitial reads before showing an ad. The exit dialog's buttons call back into onExitClick
 * and onMoreClick.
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

public class MyAdMobBaseActivity extends Activity implements BackPressDialogInterface {

	protected Banner myBanner;
	private Interstitial interstitial;
	public boolean isPaused;
	private boolean isLauncher = false;
	private boolean rateDialog = false;
	MyBackIntertialLaunch mLaunch;

	private BackPressDialogBox backPressDialog;

	/**
	 * This five-argument form never shows the rating dialog.
	 */
	public void adMobAdd(int bannerAddUnit, int bannerContainerId, int fullPageAddUnitId, boolean LaunchActivity,
			boolean FullScreenAddRequest) {
		isLauncher = LaunchActivity;
		if (isLauncher) {
			// The dialog exists only for a launcher activity; otherwise backPressDialog stays null
			// and back presses take the default path.
			backPressDialog = new BackPressDialogBox(this);
		}
		myBanner = new Banner(this, bannerAddUnit, bannerContainerId);
		if (FullScreenAddRequest) {
			// Passing false makes the interstitial show itself as soon as it loads.
			interstitial = new Interstitial(this, fullPageAddUnitId, false);
		}
		rateDialog = false;
		if (rateDialog) {
			ratedialogShow();
		}
	}

	/**
	 * Same setup, but the caller decides whether the rating dialog appears straight away.
	 */
	public void adMobAdd(int bannerAddUnit, int bannerContainerId, int fullPageAddUnitId, boolean LaunchActivity,
			boolean FullScreenAddRequest, boolean rateDialog) {
		isLauncher = LaunchActivity;
		if (isLauncher) {
			backPressDialog = new BackPressDialogBox(this);
		}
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
	 * Replaces any interstitial that adMobAdd set up with a new one that also shows as soon as it
	 * loads.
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
				// Opens this app's store details page; if the activity cannot be started, the
				// failure is ignored.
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
		// isPaused must be cleared before displayInterstitial, whose pause check would otherwise
		// skip an ad that loaded while the activity was paused.
		isPaused = false;
		if (interstitial != null) {
			interstitial.displayInterstitial();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// From here on, an interstitial that finishes loading is held until the next onResume.
		isPaused = true;
		if (myBanner != null) {
			myBanner.pause();
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press shows the exit dialog and a second press while it shows closes it;
		// only a non-launcher activity goes to the default handling.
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
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + publisherName)));
	}

	@Override
	public void onMoreClick() {
		try {
			// The store search is attempted; the exit dialog is closed afterwards whether or not
			// it opened.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sample Studio Team")));
		} catch (ActivityNotFoundException e) {
		}
		backPressDialog.dismiss();
	}

	@Override
	public void onExitClick() {
		// Reached only through the exit dialog's Exit button, and that dialog is created only for
		// launcher activities.
		mLaunch.mLaunch("finish_state");
		backPressDialog.dismiss();
	}

}
