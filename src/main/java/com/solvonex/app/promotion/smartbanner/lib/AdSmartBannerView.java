/*
 * A RelativeLayout that shows one promotional image and rotates it by alarm. The constructor
 * builds the image view, registers the alarm receiver and starts the first
 * AdSmartBannerLoaderTask. The task then writes the package-private fields (URL, package name,
 * timer, id) and sets alarms whose broadcasts start further tasks. Detaching cancels the alarm and
 * unregisters the receiver, and re-attaching registers it again and re-arms the alarm with the
 * last timer. A tap opens the market page for the last promoted package.
 */
package com.solvonex.app.promotion.smartbanner.lib;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class AdSmartBannerView extends RelativeLayout implements View.OnClickListener
{
	 /**
	  * Both delays are in milliseconds, as AlarmManager's elapsed-realtime triggers expect.
	  */
	 static final long ONE_SECOND = 1000;
	 static final long TWENTY_SECONDS = 20000;
	 ImageView mSmartBannerImage;
	/**
	 * One receiver per view, bound to this view so that its broadcasts reload this banner.
	 */
	private BroadcastReceiver broadcastReceiver = new AdSBannerBroadcastReceiver(this) ;
	Context context;
	String bitmapFromURL ;
	public String packageName ;

	PendingIntent pendingIntent ;
	AlarmManager alarmManager ;
	int addId ;
	int timeOut ;
	boolean detached ;

	private SharedPreferences sharedPref;
	SharedPreferences.Editor sharedEditor;

	public AdSmartBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
		this.setGravity(Gravity.CENTER);
		setupBannerImageView();
		setupAlarm();
		// Only the constructor starts a load. onAttachedToWindow, after a detach, restores state and
		// the alarm but sends no request.
		loadSmartBanner();
	}


	/**
	 * addId and sharedEditor must be set before the task starts, since the task reads both. With
	 * no saved value the first request sends id 0.
	 */
	public void loadSmartBanner() {
		sharedPref = context.getSharedPreferences(SmartBannerAdsAppStatus.promotionDB, Context.MODE_PRIVATE);
		addId = sharedPref.getInt(SmartBannerAdsAppStatus.promoBannerCounter, 0);
		sharedEditor = sharedPref.edit();
		new AdSmartBannerLoaderTask(this).execute();
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
	 * each call must follow a setupAlarm.
	 */
	private void cancelAlarm() {
		alarmManager.cancel(pendingIntent);
		context.unregisterReceiver(broadcastReceiver);
	}
	@Override
	public void onClick(View v) {
		try {
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            // Before the first successful load packageName is null, which builds the id "null".
            intent.setData(Uri.parse("market://details?id="+packageName));
            context.startActivity(intent);
		} catch (ActivityNotFoundException e2) {

        }
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Read again on each attach, so the id reflects what the last task saved.
		sharedPref = context.getSharedPreferences(SmartBannerAdsAppStatus.promotionDB, Context.MODE_PRIVATE);
		addId = sharedPref.getInt(SmartBannerAdsAppStatus.promoBannerCounter, 0);
		sharedEditor = sharedPref.edit();

		// The constructor has set up the first attach; after a detach the receiver and the alarm
		// that it cancelled are set again, for the image view already shown.
		if (detached) {
			detached = false;
			setupAlarm();
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + timeOut * ONE_SECOND, pendingIntent);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelAlarm(); 
		detached = true;
	}

	private void setupAlarm() {
		// Registered for the same action that the PendingIntent below broadcasts, so the alarm
		// reaches this view's receiver.
		context.registerReceiver(broadcastReceiver, new IntentFilter("com.sample.smartbanner.wakeywakey"));
 		Intent intent = new Intent("com.sample.smartbanner.wakeywakey"); 
		// Request code 0 and flags 0 return a matching existing PendingIntent when there is one,
		// so alarm set and cancel act on the same intent.
		pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
	}

	private void setupBannerImageView() {
		mSmartBannerImage = new ImageView(context);
		mSmartBannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mSmartBannerImage.setOnClickListener(this);
		addView(mSmartBannerImage, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
