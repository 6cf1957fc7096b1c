/*
 * Fetches the next banner ad in the background for a shared AdBannerView and schedules the
 * following fetch. It posts the current ad id, the developer name and the app package name to the
 * banner web service, then parses the JSON reply into a BannerAdsAppStatus. It copies the reply
 * into the view's fields and saves the new id. It then re-arms the view's alarm: after one second
 * if the advertised package is already installed, after the server's timer otherwise, and after
 * twenty seconds on any failure or without network. On the UI thread, onPostExecute loads the
 * banner image unless the package is installed.
 */
package com.solvonex.app.promotion.lib;

import android.app.AlarmManager;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.solvonex.app.promotion.lib.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class AdLoaderTask  extends AsyncTask<Void, Void, Boolean> {
	private final AdBannerView adBannerView;
	private boolean packageInstalled;

	public AdLoaderTask(AdBannerView adBannerView){
		this.adBannerView=adBannerView;
	}
	
	protected Boolean doInBackground(Void... param) {
		// The loop runs once, and its break leaves only the loop, so cancellation never stops the
		// request that follows.
		for (int i = 0; i < 1; i++) {
			if (isCancelled()) {
				break;
			}
		}
		if (Util.isNetworkAvailable(adBannerView.context)) {
			
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(BannerAdsAppStatus.JSON_URL);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				Log.d("check", adBannerView.addId + "");
				// The id sent is the one saved from the previous reply; setBannerModel replaces it
				// only after this request returns.
				nameValuePairs.add(new BasicNameValuePair(BannerAdsAppStatus.add_id,adBannerView.addId + ""));
				String developerName = Util.getDeveloperName(adBannerView.context);
				nameValuePairs.add(new BasicNameValuePair("dev_name", developerName + ""));
				String currentAppPackageName = adBannerView.context.getApplicationContext().getPackageName();
				nameValuePairs.add(new BasicNameValuePair("package_name",currentAppPackageName + ""));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
				String response = EntityUtils.toString(httpclient.execute(httppost).getEntity(), HTTP.UTF_8);
				BannerAdsAppStatus bannerModel = (BannerAdsAppStatus) TaskPerformer.parse(response, BannerAdsAppStatus.class);
				setBannerModel(bannerModel);
				// Stores the index from the reply under promoBannerCounter, so the next fetch asks
				// the server for what follows it.
				saveBannerId();
				// If an exception is thrown before this point, the flag stays false and
				// onPostExecute still loads whatever BannerUrl already holds.
				packageInstalled = false;
				packageInstalled = Util.isPackageInstalled(adBannerView.context, adBannerView.packageName);
				if (packageInstalled) {
					skipToNextBanner();
				} else {
					scheduleNextBanner();
				}
			} catch (Exception e) {
				resetAlarm();
			}
		} else {
			resetAlarm();
		}
		// The result is ignored by onPostExecute, so success and failure look the same to the UI
		// step.
		return true;
	}
	// At the end of the task skip to the next task
	private void skipToNextBanner() {
		adBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AdBannerView.ONE_SECOND,	adBannerView.pendingIntent);
	}
	// At the end of the task schedule the next task
	private void scheduleNextBanner() {
		// The delay is timeOut multiples of ONE_SECOND; for example, a timer of "30" fires 30 *
		// ONE_SECOND after now. AlarmManager.set replaces any alarm already pending for the same
		// PendingIntent.
		adBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + adBannerView.timeOut * AdBannerView.ONE_SECOND, adBannerView.pendingIntent);
	}
	private void saveBannerId() {
		adBannerView.sharedEditor.putInt(BannerAdsAppStatus.promoBannerCounter,adBannerView.addId);
		adBannerView.sharedEditor.commit();
	}
	private void setBannerModel(BannerAdsAppStatus bannerModel) {
		adBannerView.packageName = bannerModel.getPkgName();
		adBannerView.BannerUrl = bannerModel.getUrl();
		// parseInt throws NumberFormatException on a missing or non-numeric timer or index, which
		// the catch in doInBackground turns into the twenty-second retry.
		adBannerView.timeOut = Integer.parseInt(bannerModel.getTimer());
		adBannerView.addId = Integer.parseInt(bannerModel.getIndex());
	}
	// Retry in 20 seconds
		private void resetAlarm() {
			adBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + AdBannerView.TWENTY_SECONDS,	adBannerView.pendingIntent);
		}
		protected void onPostExecute(Boolean result) {
			setBanner();
		}
		private void setBanner() {
			// When the advertised app is installed, the image is not loaded, because a one-second
			// alarm for the next banner is already set.
			if (packageInstalled) {
				return;
			} else {
				Picasso.get().load(adBannerView.BannerUrl).into(	adBannerView.bannerImage);
				adBannerView.bannerImage.invalidate();
			}
		}
	
}
