/*
 * Banner that shows a promoted app's image and opens that app's store page when tapped. Reloads
 * are driven by an alarm broadcast. setupAlarm registers AdBroadcastReceiver for a private action
 * and builds the matching PendingIntent, and each broadcast the receiver gets starts AdLoaderTask
 * with this view. Detaching cancels the alarm and unregisters the receiver; attaching again after
 * a detach registers again and schedules the next load timeOut seconds ahead. addId starts from a
 * counter kept in shared preferences.
 */
package com.solvonex.app.promotion.lib;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdBannerView extends RelativeLayout implements View.OnClickListener {

	ImageView bannerImage;
	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	String BannerUrl;
	String packageName;
	private BroadcastReceiver broadcastReceiver = new AdBroadcastReceiver(
			AdBannerView.this);
	/**
	 * Alarm times are in milliseconds, so timeOut seconds become timeOut * ONE_SECOND; for
	 * example, 30 gives 30000 ms.
	 */
	static final long ONE_SECOND = 1000;
	static final long TWENTY_SECONDS = 20 * ONE_SECOND;
	int timeOut;
	/**
	 * Set on detach so that onAttachedToWindow registers again only after a real detach, not on
	 * the first attach, when the constructor has already registered.
	 */
	boolean detached;
	
	int addId;
	
	private SharedPreferences sharedPref;
	SharedPreferences.Editor sharedEditor;
	Context context;

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setGravity(Gravity.CENTER);
		setupBannerImageView();
		// The receiver must be registered before any detach, because cancelAlarm unregisters it
		// with no check.
		setupAlarm();

		sharedPref = context.getSharedPreferences("myBannerAds",
				Context.MODE_PRIVATE);
		addId = sharedPref.getInt("myBannCounter", 0);
		sharedEditor = sharedPref.edit();
		
		// The first load starts at construction, without waiting for an alarm.
		new AdLoaderTask(AdBannerView.this).execute();
	}

	private void cancelAlarm() {
		alarmManager.cancel(pendingIntent);
		context.unregisterReceiver(broadcastReceiver);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {

		// Taps are ignored until the image view holds a drawable.
		if (bannerImage.getDrawable() == null) {
			return;
		}

		try {
			Intent rateIntent = new Intent(Intent.ACTION_VIEW);
			rateIntent.setData(Uri.parse("market://details?id=" + packageName));
			context.startActivity(rateIntent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Release any resources obtained (e.g. unregister receivers).
	 */
	@Override
	protected void onDetachedFromWindow() {
		cancelAlarm();
		detached = true;
		super.onDetachedFromWindow();
	}

	/**
	 * Attached again after a detach: registers the receiver again and sets the alarm that the
	 * detach cancelled.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (detached) {
			detached = false;
			setupAlarm();
			// ELAPSED_REALTIME_WAKEUP counts time since boot, sleep included, and wakes the
			// device; while timeOut is still 0 the alarm is due at once.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + timeOut * ONE_SECOND, pendingIntent);
		}
	}

	private void setupAlarm() {
		context.registerReceiver(broadcastReceiver, new IntentFilter(
				"com.example.wakeywakey"));
		// Intents with the same action match, so this PendingIntent equals the ones from earlier
		// calls and cancelAlarm clears any alarm set with them.
		pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
				"com.example.wakeywakey"), 0);
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}

	private void setupBannerImageView() {
		bannerImage = new ImageView(context);
		bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		bannerImage.setOnClickListener(this);
		addView(bannerImage, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
	}

}
