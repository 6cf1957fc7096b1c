package com.solvonex.app.promotion.lib.backpress;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;

/**
 * Opens the back-press promotion screen for an activity. When that screen sends the state back as
 * a broadcast, the activity finishes.
 */
public class MyBackIntertialLaunch {
	private final Activity activity;
	private BroadcastReceiver finishReceiver;

	public MyBackIntertialLaunch(Activity activity) {
		this.activity = activity;
	}

	public void mLaunch(String state) {
		mDestroy();
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				activity.finish();
			}
		};
		activity.registerReceiver(finishReceiver, new IntentFilter(state));
		Intent intent = new Intent(activity, BackInterstitialActivity.class);
		intent.putExtra("calling_from", state);
		intent.putExtra("array_list_key", new ArrayList<FullScreenBackModel>());
		activity.startActivity(intent);
	}

	/**
	 * Unregisters the receiver of the last mLaunch, if any.
	 */
	public void mDestroy() {
		if (finishReceiver != null) {
			activity.unregisterReceiver(finishReceiver);
			finishReceiver = null;
		}
	}
}
