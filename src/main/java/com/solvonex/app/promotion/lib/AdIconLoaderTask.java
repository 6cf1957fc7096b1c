/*
 * Background load for AdIconView. It posts the stored ad id, the developer name and the host
 * package to a promotion endpoint, then parses the reply into IconAdsAppStatus. It copies the
 * package name, image URL, timer and next id onto the view and saves the id. It then sets the
 * view's alarm again: one second ahead if the promoted app is already installed, timeOut seconds
 * otherwise, and twenty seconds when offline or on any error. onPostExecute loads the URL into the
 * view's ImageView with Picasso unless the app was found installed.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AdIconLoaderTask extends AsyncTask<Void, Void, Boolean> {

	private final AdIconView adIconView;
	private boolean packageInstalled;

	public AdIconLoaderTask(AdIconView adIconView) {
		this.adIconView = adIconView;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		for (int i = 0; i < 1; i++) {
			if (isCancelled()) {
				break;
			}
		}

		if (Util.isNetworkAvailable(adIconView.context)) {
			try {

				HttpClient httpclient = new DefaultHttpClient();

				HttpPost httppost = new HttpPost(
						"http://www.promo-server.example/mypromotion/icon/icon_web_services.php");

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

				Log.d("check", "" + adIconView.addId);
				nameValuePairs.add(new BasicNameValuePair(
						IconAdsAppStatus.add_id, "" + adIconView.addId));

				nameValuePairs
						.add(new BasicNameValuePair("dev_name", ""
								+ Util.getDeveloperName(adIconView.context)));
				nameValuePairs.add(new BasicNameValuePair("package_name", ""
						+ adIconView.context.getApplicationContext()
								.getPackageName()));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity httpEntity = response.getEntity();

				String webResponse = EntityUtils.toString(httpEntity, "UTF-8"); // Response

				IconAdsAppStatus appStatus = (IconAdsAppStatus) TaskPerformer
						.parse(webResponse, IconAdsAppStatus.class);

				// setIconModel runs before saveIconId, so the saved id is the next index from the
				// reply, not the one just sent. A non-numeric timer or index throws
				// NumberFormatException and takes the retry branch, with packageName and IconUrl
				// already overwritten.
				setIconModel(appStatus);
				saveIconId();

				packageInstalled = false;
				packageInstalled = Util.isPackageInstalled(adIconView.context,
						adIconView.packageName);

				// An installed app is passed over: the alarm fires in one second to fetch the next
				// ad, and setIcon leaves the current image in place.
				if (packageInstalled) {
					skipToNextIcon();
					return true;
				}

				scheduleNextIcon();
			} catch (Exception e) {
				// A failed request or parse retries in twenty seconds instead of waiting timeOut.
				resetAlarm();
			}
		} else {
			resetAlarm();
		}

		return true;
	}

	private void skipToNextIcon() {
		adIconView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + AdIconView.ONE_SECOND,
				adIconView.pendingIntent);
	}

	private void scheduleNextIcon() {
		adIconView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + (adIconView.timeOut * AdIconView.ONE_SECOND),
				adIconView.pendingIntent);
	}

	private void saveIconId() {
		adIconView.sharedEditor.putInt("myIcon", adIconView.addId);
		// commit writes synchronously, which is acceptable here because this runs off the main
		// thread.
		adIconView.sharedEditor.commit();
	}

	private void setIconModel(IconAdsAppStatus models) {
		adIconView.packageName = models.getPkgName();
		adIconView.IconUrl = models.getUrl();
		// The timer is in seconds; "45" becomes 45000 ms in scheduleNextIcon.
		adIconView.timeOut = Integer.parseInt(models.getTimer());
		adIconView.addId = Integer.parseInt(models.getIndex());
	}

	private void resetAlarm() {
		adIconView.alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + AdIconView.TWENTY_SECONDS,
				adIconView.pendingIntent);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		setIcon();
	}

	private void setIcon() {

		// AsyncTask runs onPostExecute on the main thread after doInBackground returns, so this
		// read sees the background write. On the retry paths the flag stays false, so whatever
		// IconUrl held from before is loaded.
		if (packageInstalled) {
			return;
		}

		Picasso.get().load(adIconView.IconUrl)
				.into(adIconView.iconImage);

		adIconView.iconImage.invalidate();
	}

}
