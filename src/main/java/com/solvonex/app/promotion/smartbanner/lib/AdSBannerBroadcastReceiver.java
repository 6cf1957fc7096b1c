/*
 * Receives the wake-up broadcast that the banner view's alarm sends and starts one new banner load
 * for that view each time the alarm fires.
 */
package com.solvonex.app.promotion.smartbanner.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/* Broadcast receiver which calls the api to load banner */

public final class AdSBannerBroadcastReceiver extends BroadcastReceiver
{
	private final AdSmartBannerView adSmartBannerView ;

	AdSBannerBroadcastReceiver(AdSmartBannerView adSmartBannerView) {
		this.adSmartBannerView = adSmartBannerView ;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A fresh task on each broadcast, because an AsyncTask instance can be executed only once.
		new AdSmartBannerLoaderTask(adSmartBannerView).execute();
	}
}
