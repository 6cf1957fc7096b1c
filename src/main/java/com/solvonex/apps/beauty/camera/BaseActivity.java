package com.solvonex.apps.beauty.camera;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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

	/**
	 * Sets the views, each with its LinearLayout params, above a Done button and the banner
	 * container (admob_banner_rl) as the content. Returns the button.
	 */
	protected Button setDoneContentView(View... views) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		for (View view : views)
			root.addView(view);
		Button done = new Button(this);
		done.setText("Done");
		root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		RelativeLayout banner = new RelativeLayout(this);
		banner.setId(R.id.admob_banner_rl);
		root.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(root);
		return done;
	}
}
