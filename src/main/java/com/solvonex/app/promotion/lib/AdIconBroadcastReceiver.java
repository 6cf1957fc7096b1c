/*
 * Receiver bound to one AdIconView; each broadcast it gets starts a new AdIconLoaderTask for that
 * view, so every alarm firing triggers one icon load.
 */
package com.solvonex.app.promotion.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class AdIconBroadcastReceiver extends BroadcastReceiver {

	private final AdIconView adIconView;

	AdIconBroadcastReceiver(AdIconView adIconView) {
		this.adIconView = adIconView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		new AdIconLoaderTask(adIconView).execute();
	}

}
