/*
 * IntentService worker that fetches one interstitial ad per intent on its background thread. It
 * posts the stored counter, the developer name and the host package, and stores the reply's index
 * as the next counter. It skips ads for apps already installed, downloads the thumbnail and saves
 * it as temp/temp_iad.jpg. It then publishes the saved path and package name in static fields that
 * AdInterstitial and AdInterstitialActivity read. With the AUTO_LAUNCH action it calls
 * AdInterstitial.show once a file is saved, and any failure ends the request silently.
 */
package com.solvonex.app.promotion.lib;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.solvonex.app.promotion.lib.util.Util;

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

public class AdInterstitialService extends IntentService {

	public static final String AUTO_LAUNCH = "com.fla.AUTO_LAUNCH";

	/**
	 * Static and shared within the process; null means no ad is ready.
	 */
	public static String imageFilePathName;
	public static String packageName;
	private static final String folderName = "temp";
	private static final String fileName = "temp_iad.jpg";

	public AdInterstitialService() {
		super("IAdS");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences sharedPref;
		SharedPreferences.Editor sharedEditor;
		int addId;
		sharedPref = getSharedPreferences("myInterstitialAds",
				Context.MODE_PRIVATE);

		sharedEditor = sharedPref.edit();

		// The first run seeds the counter with 0 so that later runs read a stored value.
		if (!sharedPref.contains("myInterstitialCounter")) {
			sharedEditor.putInt("myInterstitialCounter", 0);
			sharedEditor.commit();
			addId = 0; // ad id starts with 0
		} else {
			addId = sharedPref.getInt("myInterstitialCounter", 0);

		}

		// When offline, no request is made, so an AUTO_LAUNCH request shows nothing.
		if (!Util.isNetworkAvailable(this)) {
			return;
		}
		try {

			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(
					"http://www.promo-server.example/mypromotion/instantialadd/instan_index.php");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair(
					ModelAdInterstitial.add_id, "" + addId));

			nameValuePairs.add(new BasicNameValuePair("dev_name", ""
					+ Util.getDeveloperName(this)));
			nameValuePairs.add(new BasicNameValuePair("package_name", ""
					+ getApplicationContext().getPackageName()));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();

			String webResponse = EntityUtils.toString(httpEntity, "UTF-8"); // Response

			ModelAdInterstitial appModel = (ModelAdInterstitial) TaskPerformer
					.parse(webResponse, ModelAdInterstitial.class);

			// The counter is saved before the install check, so an ad for an installed app is
			// still passed over, and the next request asks for the following index.
			sharedEditor.putInt("myInterstitialCounter",
					Integer.parseInt(appModel.getIndex()));
			sharedEditor.commit();

			if (Util.isPackageInstalled(this, appModel.getPackageName())) {
				return;
			}

			Bitmap bitmap = Util.downloadBitmapFromURL(appModel.getThumbnail());
			if (bitmap == null) {
				return;
			}

			// Every ad overwrites the same file; the bitmap is recycled because only the saved
			// copy is used afterwards.
			imageFilePathName = Util.saveBitmapInAppDir(this, bitmap, folderName, fileName);
			bitmap.recycle();
			packageName = appModel.getPackageName();

			// packageName is already set at this point, but show checks both fields, so a null
			// path still keeps the activity from opening.
			if (imageFilePathName == null) {
				return;
			}

			String action = intent.getAction();
			if (action != null && action.equalsIgnoreCase(AUTO_LAUNCH)) {
				// show now finds both fields set and starts the activity with NEW_TASK, since a
				// service has no task of its own.
				AdInterstitial.show(this);
			}
		} catch (Exception e) {
		}

	}
}
