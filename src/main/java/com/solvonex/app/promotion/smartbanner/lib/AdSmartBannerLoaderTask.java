/*
 * Loads the next promotional banner in the background and reschedules itself through the view's
 * AlarmManager. doInBackground posts the last banner id, developer name and package name, then
 * copies the parsed reply into the view's shared fields and persists the new id. It then sets the
 * next alarm: one second when the promoted package is already installed, the server's timer
 * otherwise, and twenty seconds with no network or on any error. onPostExecute then shows the
 * image on the UI thread. Each alarm reaches AdSBannerBroadcastReceiver, which starts a new task,
 * so the cycle runs until the view cancels the alarm.
 */
package com.solvonex.app.promotion.smartbanner.lib;

import android.app.AlarmManager;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.solvonex.app.promotion.lib.TaskPerformer;
import com.solvonex.app.promotion.lib.util.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/* Loads the smart banner image view */

public class AdSmartBannerLoaderTask extends AsyncTask<Void, Void, Boolean>
{
	/**
	 * Written in doInBackground and read in onPostExecute to decide whether the image is shown at
	 * all.
	 */
	private boolean packageInstalled ;

	private final AdSmartBannerView adSmartBannerView ;

	public AdSmartBannerLoaderTask(AdSmartBannerView adSmartBannerView) {
		this.adSmartBannerView = adSmartBannerView ;
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		for (int i = 0; i < 1 && !this.isCancelled(); i++) {

		}

		if(Util.isNetworkAvailable(adSmartBannerView.context)) {
			try
			{
				  HttpClient httpClient = new DefaultHttpClient();
				  HttpPost httpPost = new HttpPost(SmartBannerAdsAppStatus.JSON_URL);
				  List<NameValuePair> listPairs = new ArrayList<NameValuePair>();

				  // The id sent is the index from the previous reply, or 0 when none is saved.
				  // With no dev_name meta-data, "" + null sends the text "null".
				  listPairs.add(new BasicNameValuePair(SmartBannerAdsAppStatus.mSmart_Add_id, ""+adSmartBannerView.addId));
				  listPairs.add(new BasicNameValuePair(Util.DEV_NAME, "" + Util.getDeveloperName(adSmartBannerView.context)));
				  listPairs.add(new BasicNameValuePair(Util.PKG_NAME, ""+adSmartBannerView.context.getApplicationContext().getPackageName()));
				  httpPost.setEntity(new UrlEncodedFormEntity(listPairs, HTTP.UTF_8));

				  HttpResponse httpResponse = httpClient.execute(httpPost);
				  HttpEntity httpEntity = httpResponse.getEntity();

				 String  responseString = EntityUtils.toString(httpEntity, "UTF-8");
				 SmartBannerAdsAppStatus smartbannerAdsAppStatusObj = (SmartBannerAdsAppStatus)TaskPerformer.parse(responseString, SmartBannerAdsAppStatus.class);
				 // update data model ;
				 setBannerModel(smartbannerAdsAppStatusObj);
				 // update last loadad ad ;
				 saveBannerId();
				 // Reset first so that an exception in the lookup cannot leave a true value from
				 // elsewhere.
				 packageInstalled = false ;
				 packageInstalled	= Util.isPackageInstalled(adSmartBannerView.context, adSmartBannerView.packageName) ;
				 // An installed package is not advertised: the banner is skipped and the next one
				 // is requested a second later.
				 if(packageInstalled) {
					 skipToNextBanner();
				 } else {
					 scheduleNextBanner();
				 }
			}
			catch (Exception e) {
				// Any failure (HTTP, parsing, a null reply, number format) lands here. Because
				// alarms on the same PendingIntent replace one another, only this retry remains
				// pending.
				resetAlarm();
			}
		} else {
			resetAlarm();
		}
		// The result is ignored; onPostExecute runs the same way either way.
		return true;
	}

	private void skipToNextBanner() {
		adSmartBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AdSmartBannerView.ONE_SECOND,//i.e 1 sec
                adSmartBannerView.pendingIntent);
	}

	private void scheduleNextBanner() {
		// timeOut is in seconds; a timer of "30" gives 30 × 1000 = 30000 ms after now.
		adSmartBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + adSmartBannerView.timeOut * AdSmartBannerView.ONE_SECOND,
                adSmartBannerView.pendingIntent);
	}

	private void saveBannerId() {
		// Persisted so that a new view or a re-attach resumes from the last served banner.
		adSmartBannerView.sharedEditor.putInt(SmartBannerAdsAppStatus.promoBannerCounter, adSmartBannerView.addId);
		adSmartBannerView.sharedEditor.commit();
	}


	private void setBannerModel(SmartBannerAdsAppStatus smartbannerAdsAppStatusObj) {
		adSmartBannerView.packageName =  smartbannerAdsAppStatusObj.getPkgName();
		adSmartBannerView.bitmapFromURL =  smartbannerAdsAppStatusObj.getUrl();
		// parseInt throws on a non-numeric timer or index, and the catch in doInBackground retries
		// after twenty seconds.
		adSmartBannerView.timeOut =  Integer.parseInt(smartbannerAdsAppStatusObj.getTimer());
		adSmartBannerView.addId =  Integer.parseInt(smartbannerAdsAppStatusObj.getIndex());
	}

	 private void resetAlarm() {
		 adSmartBannerView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				 SystemClock.elapsedRealtime() + AdSmartBannerView.TWENTY_SECONDS,
				 adSmartBannerView.pendingIntent);
	 }

	  @Override
	  protected void onPostExecute(Boolean runComplete) {
		  setBanner();
	  }

	  private void setBanner() {
		  // When the task failed, packageInstalled is false and the view's previous URL is loaded
		  // again.
		  if(packageInstalled)
			  return ;
		  Picasso.get().load(adSmartBannerView.bitmapFromURL).into(adSmartBannerView.mSmartBannerImage);
		  adSmartBannerView.mSmartBannerImage.invalidate();
	  }
}
