package com.solvonex.apps.beauty.camera;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.solvonex.google.play.services.MyAdMobUpdateBaseActivity;

/**
 * Base of the app's screens: banner, interstitial and back dialog from MyAdMobUpdateBaseActivity,
 * plus the runtime permission requests. Each request asks for exactly one permission.
 */
public class BaseActivity extends MyAdMobUpdateBaseActivity {
	public static final int CAMERA_REQUEST_PERMISSION = 201;
	public static final int GALLERY_REQUEST_PERMISSION = 202;

	public void requestCameraPermission(int requestCode) {
		ActivityCompat.requestPermissions(this,
				new String[] { Manifest.permission.CAMERA }, requestCode);
	}

	public void requestGalleryPermission(int requestCode) {
		ActivityCompat.requestPermissions(this,
				new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, requestCode);
	}
}
