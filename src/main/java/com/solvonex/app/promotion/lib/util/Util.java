/*
 * Static helpers for the promotion library: reading this app's manifest meta-data, saving and
 * downloading bitmaps, checking for an installed package and checking connectivity. The methods
 * keep no state. Most failures are caught and returned as null or false, so callers must check the
 * result.
 */
package com.solvonex.app.promotion.lib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/* Common util methods  */



public class Util {

	/**
	 * Meta-data key read from the manifest; the banner loader also uses it as a form field name.
	 */
	public static final String DEV_NAME = "dev_name" ;
	public static final String PKG_NAME = "package_name" ;

	/**
	 * Returns the dev_name entry of this app's own manifest meta-data. It returns null when the
	 * lookup fails or the app has no meta-data bundle, because the NullPointerException from a
	 * null metaData is caught.
	 */
	public static String getDeveloperName(Context ctx) {
		String devValue = null ;
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			devValue = bundle.getString(DEV_NAME);
		} catch (PackageManager.NameNotFoundException  | NullPointerException e) {
		}
		return  devValue;
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG into the private directory that getDir gives for
	 * folderName, overwriting any file of that name, and returns its absolute path. A null
	 * argument or any exception gives null.
	 */
	public static String saveBitmapInAppDir(Context ctx, Bitmap bitmap,
			String folderName, String fileName) {
		if(ctx != null && bitmap != null && fileName != null && folderName != null) {
			File dir = ctx.getDir(folderName, Context.MODE_PRIVATE);
			try {
				if(dir != null) {
					if(!dir.exists()) {
						dir.mkdirs();
					}
					File file = new File(dir, fileName);
					FileOutputStream fos = new FileOutputStream(file);
					try {
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
					} finally {
						// The stream is closed even when compress or flush throws. That exception
						// still reaches the outer catch, so the method returns null.
						fos.close();
					}
					System.gc();
					return file.getAbsolutePath();
				}
			}
			catch(Exception ex) {
			}
		}
		return null;
	}

	public static boolean isPackageInstalled(Context context, String pkgName) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(pkgName, 0);
			if(ai != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return false;
	}

	/**
	 * Blocks on the network, so it must run off the main thread. A malformed URL
	 * (MalformedURLException is an IOException), a failed connection or undecodable data gives
	 * null.
	 */
	public static Bitmap downloadBitmapFromURL(String strUrl) {

		Bitmap bmp = null;
		try {
			URL url = new URL(strUrl);
			URLConnection connection = url.openConnection();
			connection.connect();
			// download the file
			InputStream input = connection.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(input);
			bmp = BitmapFactory.decodeStream(bis);
			bis.close();
			input.close();
		} catch (IOException ex) {
		}
		return bmp;
	}

	/**
	 * True once any network from getAllNetworkInfo reports connected; a null context gives false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean isConnected = false;
		if(context != null) {
			ConnectivityManager connMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] netArray = connMgr.getAllNetworkInfo();

			for (NetworkInfo mNetwork : netArray) {
				if(mNetwork.isConnected()) {
					isConnected = true;
					break;
				}
			}
		}
		return isConnected;
	}
}
