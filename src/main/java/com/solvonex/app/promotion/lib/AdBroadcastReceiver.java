/*
 * Receiver bound to one AdBannerView; each broadcast it gets starts a new AdLoaderTask for that
 * view, so every alarm firing triggers one banner load.
 */
package com.solvonex.app.promotion.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AdBroadcastReceiver extends BroadcastReceiver {

	private final AdBannerView adBannerView;

	AdBroadcastReceiver(AdBannerView adBannerView) {
		this.adBannerView = adBannerView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new AdLoaderTask(adBannerView).execute();
	}

}
