/*
 * Creates a standard-size AdMob banner, adds it to a container view in the activity and requests
 * an ad at once; resume, pause and destroy pass lifecycle events on to that view.
 */
package com.solvonex.google.play.services;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Banner {

	private AdView adView;

	public Banner(Activity activity, int addUnitId, int containerId) {
		// Any exception here is swallowed; if it happens before the AdView is created, adView
		// stays null, which is why each lifecycle method checks for null.
		try {
			ViewGroup adContainer = (ViewGroup) activity.findViewById(containerId);

			String bannerAdId = activity.getString(addUnitId);
			adView = new AdView(activity);
			adView.setAdSize(AdSize.BANNER);
			adView.setAdUnitId(bannerAdId);
			adContainer.addView(adView);
			adView.loadAd(new AdRequest.Builder().build());
		} catch (Exception e) {
		}
	}

	public void resume() {
		if (adView != null) {
			adView.resume();
		}
	}

	public void pause() {
		if (adView != null) {
			adView.pause();
		}
	}

	public void destroy() {
		if (adView != null) {
			adView.destroy();
		}
	}

}
