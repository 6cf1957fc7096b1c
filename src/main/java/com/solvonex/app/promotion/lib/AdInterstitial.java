/*
 * Entry point for the full-screen ad. initialize starts AdInterstitialService to fetch and cache
 * an ad in the background. show opens AdInterstitialActivity when the service's static image path
 * and package name are both set. Otherwise it starts the service with AUTO_LAUNCH, and the service
 * calls show itself once an ad is saved.
 */
package com.solvonex.app.promotion.lib;

import android.content.Context;
import android.content.Intent;

public class AdInterstitial {

	private static void initialize(Context context, boolean autoShow){
		Intent i = new Intent(context, AdInterstitialService.class);
		if (autoShow){
			i.setAction(AdInterstitialService.AUTO_LAUNCH);
		}
		context.startService(i);
	}

	public static void initialize(Context context){
		initialize(context, false);
	}

	public static void show(Context context){
		if (AdInterstitialService.imageFilePathName == null || AdInterstitialService.packageName == null){
			initialize(context, true);
		} else {
			Intent i = new Intent(context, AdInterstitialActivity.class);
			// NEW_TASK is needed because context may be the service rather than an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}
}
