/*
 * Effect screen: decodes the image at the intent's data path, sampled toward the screen width,
 * shows it, and recolours it when a name in the horizontal row is tapped. mOriginal is never
 * changed, and each pick derives mCurrent from it again, so effects do not stack. Done writes
 * mCurrent as a jpeg into the temp directory and returns that file's Uri with RESULT_OK.
 */
package com.effect.lib.proj.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.util.lib.BitmapUtils;
import com.example.adapter.MySimpleTextAdapter;
import com.norbezo.HorizontalGallery;
import com.norbezo.OnCustomListener;
import com.solvonex.apps.beauty.camera.BaseActivity;
import com.solvonex.apps.beauty.camera.R;
import com.solvonex.util.ImageProcess;
import com.solvonex.util.MyUtilities;

import java.io.File;

/**
 * Effect screen: shows the photo from the intent data, applies a color effect picked from a row of
 * names, and on Done returns the result (saved to the temp folder) as the result data.
 */
public class ActivityGallery extends BaseActivity implements OnCustomListener, View.OnClickListener {

	/**
	 * The position of a name is the case number in effectMatrix, so a new name needs a matching
	 * case at the same index.
	 */
	private static final String[] EFFECTS = { "Original", "Grey", "Sepia", "Invert", "Warm", "Cool",
			"Bright" };

	private ImageView mPreviewIv;
	private Bitmap mOriginal;
	private Bitmap mCurrent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect);
		mPreviewIv = (ImageView) findViewById(R.id.effect_preview_iv);
		HorizontalGallery effectHzg = (HorizontalGallery) findViewById(R.id.effect_hzg);
		effectHzg.setAdapter(new MySimpleTextAdapter(this, EFFECTS));
		effectHzg.setCustomClickListner(this);
		findViewById(R.id.effect_done_btn).setOnClickListener(this);

		// uriType "realuri": the data is a plain file path.
		int size = getResources().getDisplayMetrics().widthPixels;
		// Both bounds are the screen width. Example: a 4000x3000 file on a 1080 px wide screen
		// gets sample size 2 (2000x1500), because 4 would give 1000x750, below 1080.
		mOriginal = BitmapUtils.decodeSampledBitmapFromFile(getIntent().getData().getPath(), size, size);
		mCurrent = mOriginal;
		mPreviewIv.setImageBitmap(mCurrent);

		Intent intent = getIntent();
		// Without these extras the app's own banner and full-screen ids are used.
		adMobAdd(intent.getIntExtra("admobBannerId", R.string.addmob_banner_id), R.id.admob_banner_rl,
				intent.getIntExtra("admobIntertialId", R.string.addmob_full_screenadd_id), false, false, false);
	}

	/**
	 * A new ColorMatrix is the identity, so any position without a case leaves the colours as they
	 * are.
	 */
	private static ColorMatrix effectMatrix(int position) {
		ColorMatrix cm = new ColorMatrix();
		switch (position) {
		case 1:
			cm.setSaturation(0f);
			break;
		case 2:
			cm.set(new float[] { 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f,
					0.131f, 0, 0, 0, 0, 0, 1, 0 });
			break;
		case 3:
			cm.set(new float[] { -1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0 });
			break;
		case 4:
			cm.set(new float[] { 1, 0, 0, 0, 30, 0, 1, 0, 0, 10, 0, 0, 1, 0, -20, 0, 0, 0, 1, 0 });
			break;
		case 5:
			cm.set(new float[] { 1, 0, 0, 0, -20, 0, 1, 0, 0, 0, 0, 0, 1, 0, 30, 0, 0, 0, 1, 0 });
			break;
		case 6:
			cm.set(new float[] { 1, 0, 0, 0, 40, 0, 1, 0, 0, 40, 0, 0, 1, 0, 40, 0, 0, 0, 1, 0 });
			break;
		}
		return cm;
	}

	@Override
	public void onItemClick(View parent, View view, int position) {
		// Original reuses mOriginal itself rather than a processed copy.
		mCurrent = position == 0 ? mOriginal : ImageProcess.apply(mOriginal, effectMatrix(position));
		mPreviewIv.setImageBitmap(mCurrent);
	}

	@Override
	public void onClick(View v) {
		MyUtilities util = new MyUtilities(this);
		// The result file is named by incrementedFileName for the temp directory and written
		// there.
		String path = util.saveBitmap(mCurrent, util.incrementedFileName(MyUtilities.tempDirPath), "jpeg",
				MyUtilities.tempDirPath);
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
		finish();
	}
}
