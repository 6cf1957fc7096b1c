/*
 * Icon-sized counterpart of AdBannerView. It is sized from the intrinsic size of the temp_icon
 * drawable and opens the promoted app's store page on tap. AdIconLoaderTask writes IconUrl,
 * packageName, timeOut and addId here and sets the alarm. The alarm broadcast reaches
 * AdIconBroadcastReceiver, which starts the next task, so loads repeat while the view stays
 * registered. Detaching cancels the alarm and unregisters the receiver; attaching again restores
 * both. addId starts from the "myIcon" preference, which the task writes back.
 */
package com.solvonex.app.promotion.lib;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdIconView extends RelativeLayout implements View.OnClickListener {

	ImageView iconImage;
	AlarmManager alarmManager;
	PendingIntent pendingIntent;
	/**
	 * These fields are package-private because AdIconLoaderTask, in the same package, writes them
	 * directly.
	 */
	String IconUrl;
	String packageName;
	private BroadcastReceiver broadcastReceiver = new AdIconBroadcastReceiver(
			AdIconView.this);
	static final long ONE_SECOND = 1000;
	static final long TWENTY_SECONDS = 20 * ONE_SECOND;
	/**
	 * Seconds between loads, taken from the reply's timer; it is 0 until the first successful
	 * load.
	 */
	int timeOut;
	boolean detached;

	int addId;

	private SharedPreferences sharedPref;
	SharedPreferences.Editor sharedEditor;
	Context context;

	public AdIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupIconImageView();
		setupAlarm();

		sharedPref = context
				.getSharedPreferences("myIconAds", Context.MODE_PRIVATE);
		addId = sharedPref.getInt("myIcon", 0);
		sharedEditor = sharedPref.edit();

		// The first load starts at construction, without waiting for an alarm.
		new AdIconLoaderTask(AdIconView.this).execute();
	}

	private void cancelAlarm() {
		alarmManager.cancel(pendingIntent);
		context.unregisterReceiver(broadcastReceiver);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Taps are ignored until Picasso has put a drawable into the image view.
		if (iconImage.getDrawable() == null) {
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
			// While timeOut is still 0, this alarm is due at once.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + timeOut * ONE_SECOND, pendingIntent);
		}
	}

	private void setupAlarm() {
		// The action differs from the banner's, so the alarms of the two view types do not trigger
		// each other's receivers.
		context.registerReceiver(broadcastReceiver, new IntentFilter(
				"com.example.icon.wakeywakey"));
		pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(
				"com.example.icon.wakeywakey"), 0);
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void setupIconImageView() {
		iconImage = new ImageView(context);

		Drawable drawable;

		// The getDrawable overload that takes a Theme exists from Lollipop on; older versions use
		// the deprecated one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			drawable = getResources().getDrawable(R.drawable.temp_icon,
					context.getTheme());
		} else {
			drawable = getResources().getDrawable(R.drawable.temp_icon);
		}

		iconImage.setOnClickListener(this);
		// The drawable only supplies the size and is never set on the image view, so getDrawable
		// stays null until a load fills it.
		addView(iconImage, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	}

}
