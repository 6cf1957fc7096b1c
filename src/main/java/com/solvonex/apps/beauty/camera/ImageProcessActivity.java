/*
 * Lets the user adjust a photo, given by the intent's data URI, with brightness, contrast,
 * saturation and tone sliders, then saves the result and hands it to ImageEditActivity. onCreate
 * starts a fixed chain in which each step calls the next: view lookup, click wiring, decoding and
 * EXIF rotation, slider setup, then neutral slider positions. Two bitmaps are shared state.
 * mMainBitmap is the decoded source and the sliders never reassign it, while mTemporaryBitmap
 * holds the latest filtered copy built from it, which After shows and Save writes. Before and
 * After swap the preview between the two, and finish recycles both.
 */
package com.solvonex.apps.beauty.camera;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.custom.view.SquareImageView;
import com.solvonex.util.ImageProcess;
import com.solvonex.util.MyUtilities;

import java.io.IOException;
import java.io.InputStream;

public class ImageProcessActivity extends BaseActivity implements
		View.OnClickListener {
	private int screenWidth, screenHeight;
	/**
	 * Set by the tone slider so that the same progress event skips the
	 * brightness/contrast/saturation pass after the switch; the listener clears it again at once.
	 */
	public boolean mTintFlag = false;
	/**
	 * Both start as the same object; a slider change replaces mTemporaryBitmap with a new filtered
	 * copy of mMainBitmap.
	 */
	private Bitmap mMainBitmap, mTemporaryBitmap;
	/**
	 * Filled from slider positions by SeekBarListener: brightness -100..100, contrast -1..1,
	 * saturation -7..-1, 1 at the centre, or 3..9.
	 */
	private float contrast = 0.0f, saturation = 0.0f, brightness = 0.0f;
	/**
	 * Tint amount from the tone slider, -100..100, with 0 at the centre.
	 */
	private int degree = 0;
	private TextView mBrightnessTv, mContrastTv, mSaturationTv, mToneTv;
	private SquareImageView ivImage;
	private SeekBar mSeekBarBright, mSeekBarSaturation, mSeekBarContrast,
			mSeekBarTone;
	private ImageView mBrightness, mContrast, mSaturation, mTone, mSaveButton;
	private ImageView mBeforebtn, mAfterbtn, mResetbtn;
	private String mSaveFilePath, mFormat;

	private MyUtilities mUtilities;
	private SharedPreferences mSharedPreferences;
	private RelativeLayout mrlBrightRoot, mrlContrastRoot, mrlToneRoot,
			mrlSaturationRoot;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageprocessing);
		mfindViewById();
		// Needs the views found above; 9 matches no case, so every button shows its plain,
		// untapped icon.
		setSelector(9);
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl,
				R.string.addmob_full_screenadd_id, false, false, false);
	}

	/**
	 * Puts every button back on its plain icon first, then swaps in the tapped icon for val 0 to 7
	 * (brightness, contrast, tone, saturation, before, after, reset, save), so at most one looks
	 * selected.
	 */
	public void setSelector(int val) {
		mBrightness.setImageResource(R.drawable.brightness);
		mContrast.setImageResource(R.drawable.contrast);
		mTone.setImageResource(R.drawable.detail);
		mSaturation.setImageResource(R.drawable.smooth);
		mBeforebtn.setImageResource(R.drawable.before);
		mAfterbtn.setImageResource(R.drawable.after);
		mResetbtn.setImageResource(R.drawable.reset);
		mSaveButton.setImageResource(R.drawable.done);
		switch (val) {
		case 0:
			mBrightness.setImageResource(R.drawable.brightness_tap);
			break;
		case 1:
			mContrast.setImageResource(R.drawable.contrast_tap);
			break;
		case 2:
			mTone.setImageResource(R.drawable.detail_tap);
			break;
		case 3:
			mSaturation.setImageResource(R.drawable.smooth_tap);
			break;
		case 4:
			mBeforebtn.setImageResource(R.drawable.before_tap);
			break;
		case 5:
			mAfterbtn.setImageResource(R.drawable.after_tap);
			break;
		case 6:
			mResetbtn.setImageResource(R.drawable.reset_tap);
			break;
		case 7:
			mSaveButton.setImageResource(R.drawable.done_tap);
			break;

		default:
			break;
		}
	}

	

	/**
	 * Must run after setContentView; it ends by calling mSetClickListener, which in turn runs
	 * initialization, so the whole setup chain starts here.
	 */
	public void mfindViewById() {
		ivImage = (SquareImageView) findViewById(R.id.ivImage);
		
		mBrightness = (ImageView) findViewById(R.id.brightness_btn);
		mContrast = (ImageView) findViewById(R.id.contrast_btn);
		mTone = (ImageView) findViewById(R.id.tone_btn);
		mSaturation = (ImageView) findViewById(R.id.saturation_btn);
		mSaveButton = (ImageView) findViewById(R.id.btnImageSave);
		mBeforebtn = (ImageView) findViewById(R.id.btnImageBefore);
		mAfterbtn = (ImageView) findViewById(R.id.btnImageAfter);
		mResetbtn = (ImageView) findViewById(R.id.btnImageReset);
		mrlBrightRoot = (RelativeLayout) findViewById(R.id.rlBrightRoot);
		mrlContrastRoot = (RelativeLayout) findViewById(R.id.rlContrastRoot);
		mrlToneRoot = (RelativeLayout) findViewById(R.id.rlToneRoot);
		mrlSaturationRoot = (RelativeLayout) findViewById(R.id.rlSaturationRoot);
		mSetClickListener();
	}

	public void mSetClickListener() {
		mSaveButton.setOnClickListener(this);
		mBeforebtn.setOnClickListener(this);
		mAfterbtn.setOnClickListener(this);
		mResetbtn.setOnClickListener(this);
		mBrightness.setOnClickListener(this);
		mContrast.setOnClickListener(this);
		mTone.setOnClickListener(this);
		mSaturation.setOnClickListener(this);
		initialization();
	}

	public void initialization() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		mUtilities = new MyUtilities(ImageProcessActivity.this);
		mSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Without a data URI nothing is decoded, mMainBitmap stays null and the preview gets no
		// image.
		Uri uri = getIntent().getData();
		if (uri != null) {
			if (mMainBitmap == null) {
				// Both bounds are 1.5 times the screen width; on a 1080-pixel-wide screen that is
				// 1620 by 1620, which drives the sample size.
				mMainBitmap = decodeBitmap(uri, screenWidth + screenWidth / 2,
						screenWidth + screenWidth / 2);
				mTemporaryBitmap = mMainBitmap;
			}
			try {

				// EXIF is read from the URI's path as a file path; if that throws, the catch keeps
				// the first, unrotated decode.
				ExifInterface exif = new ExifInterface(uri.getPath());
				int orientation = exif.getAttributeInt(
						ExifInterface.TAG_ORIENTATION, 0);
				// check image for orientation
				if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					// Each rotation makes a new bitmap, and mTemporaryBitmap is pointed at it
					// again so the two fields stay one object.
					mMainBitmap = rotateImage(mMainBitmap, 90);
					mTemporaryBitmap = mMainBitmap;

				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					mMainBitmap = rotateImage(mMainBitmap, 180);
					mTemporaryBitmap = mMainBitmap;

				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					mMainBitmap = rotateImage(mMainBitmap, 270);
					mTemporaryBitmap = mMainBitmap;

				} else {
					// With no rotation tag the image is decoded a second time with the same
					// bounds, replacing the first decode.
					mMainBitmap = decodeBitmap(uri, screenWidth + screenWidth
							/ 2, screenWidth + screenWidth / 2);
					mTemporaryBitmap = mMainBitmap;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ivImage.setImageBitmap(mMainBitmap);
		// Before and After stay off until one of the four tool buttons is tapped.
		mBeforebtn.setEnabled(false);
		mAfterbtn.setEnabled(false);
		seekBarSetting();
	}
	/**
	 * Returns a new bitmap; createBitmap sizes the result to the rotated bounds, so 90 and 270
	 * swap width and height, and filtering is on for smoother edges.
	 */
	public static Bitmap rotateImage(Bitmap src, float degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);

	}
	/**
	 * Decodes in two passes: first only the bounds, to choose a sample size, then the pixels. The
	 * stream is opened again because the first pass has consumed it. A URI that cannot be opened
	 * shows a toast and returns null.
	 */
	private final Bitmap decodeBitmap(Uri uri, int reqWidth, int reqHeight) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, op);
			in.close();
			op.inSampleSize = calculateInSampleSize(op, reqWidth, reqHeight);
			op.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, op);
			in.close();
			return bitmap;
		} catch (IOException e) {
			Toast.makeText(
					getApplicationContext(),
					"The file doesnot exist on phone. Please download it and then try",
					Toast.LENGTH_SHORT).show();
			return null;

		}

	}
	/**
	 * Divides the shorter side by its matching bound and rounds: a 4000x3000 image with bounds
	 * 1620 gives round(3000/1620) = round(1.85) = 2, halving each side. If both sides fit, the
	 * result is 1; a ratio under 1.5 rounds to 1 or 0, and BitmapFactory treats both as full size.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options op,
			int reqWidth, int reqHeight) {
		final int height = op.outHeight;
		final int width = op.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			if (width > height) {
				inSampleSize = Math.round(height / (float) reqHeight);
			} else {
				inSampleSize = Math.round(width / (float) reqWidth);
			}
		}
		return inSampleSize;

	}
	/**
	 * Listeners are attached before the starting positions are set, so the setProgress calls in
	 * initialSetting already fire the listener, with fromUser false. Bright, contrast and tone run
	 * 0..200 centred at 100; saturation runs 0..14 centred at 7.
	 */
	public void seekBarSetting() {
		mBrightnessTv = (TextView) findViewById(R.id.tvBright);
		mContrastTv = (TextView) findViewById(R.id.tvContrast);
		mToneTv = (TextView) findViewById(R.id.tvTone);
		mSaturationTv = (TextView) findViewById(R.id.tvSaturation);
		mSeekBarBright = (SeekBar) findViewById(R.id.sbBright);
		mSeekBarContrast = (SeekBar) findViewById(R.id.sbContrast);
		mSeekBarSaturation = (SeekBar) findViewById(R.id.sbSaturation);
		mSeekBarTone = (SeekBar) findViewById(R.id.sbTone);
		mSeekBarBright.setOnSeekBarChangeListener(new SeekBarListener(this));
		mSeekBarSaturation.setOnSeekBarChangeListener(new SeekBarListener(this));
		mSeekBarContrast.setOnSeekBarChangeListener(new SeekBarListener(this));
		mSeekBarTone.setOnSeekBarChangeListener(new SeekBarListener(this));
		mSeekBarBright.setMax(200);
		mSeekBarContrast.setMax(200);
		mSeekBarSaturation.setMax(14);
		mSeekBarTone.setMax(200);
		initialSetting();
	}

	/**
	 * Each setProgress that moves a slider fires the listener, which keeps these zeroed values
	 * because fromUser is false but still rebuilds mTemporaryBitmap from mMainBitmap.
	 */
	public void initialSetting() {
		brightness = 0.0f;
		contrast = 0.0f;
		saturation = 0.0f;
		degree = 0;
		mTintFlag = false;
		mSeekBarBright.setProgress(100);
		mSeekBarContrast.setProgress(100);
		mSeekBarTone.setProgress(100);
		mSeekBarSaturation.setProgress(7);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Each tool button shows only its own slider panel and turns on Before/After; stored
		// values are kept, so switching tools loses no earlier change.
		case R.id.brightness_btn:
			setSelector(0);
			mBeforebtn.setEnabled(true);
			mAfterbtn.setEnabled(true);
			mrlToneRoot.setVisibility(View.INVISIBLE);
			mrlSaturationRoot.setVisibility(View.INVISIBLE);
			mrlBrightRoot.setVisibility(View.VISIBLE);
			mrlContrastRoot.setVisibility(View.INVISIBLE);

			break;
		case R.id.contrast_btn:
			setSelector(1);
			mBeforebtn.setEnabled(true);
			mAfterbtn.setEnabled(true);
			mrlToneRoot.setVisibility(View.INVISIBLE);
			mrlSaturationRoot.setVisibility(View.INVISIBLE);
			mrlBrightRoot.setVisibility(View.INVISIBLE);
			mrlContrastRoot.setVisibility(View.VISIBLE);

			break;
		case R.id.tone_btn:
			setSelector(2);
			mBeforebtn.setEnabled(true);
			mAfterbtn.setEnabled(true);
			mrlToneRoot.setVisibility(View.VISIBLE);
			mrlSaturationRoot.setVisibility(View.INVISIBLE);
			mrlBrightRoot.setVisibility(View.INVISIBLE);
			mrlContrastRoot.setVisibility(View.INVISIBLE);
			break;
		case R.id.saturation_btn:
			setSelector(3);
			mBeforebtn.setEnabled(true);
			mAfterbtn.setEnabled(true);
			mrlToneRoot.setVisibility(View.INVISIBLE);
			mrlSaturationRoot.setVisibility(View.VISIBLE);
			mrlBrightRoot.setVisibility(View.INVISIBLE);
			mrlContrastRoot.setVisibility(View.INVISIBLE);
			break;
		// Shows the unfiltered source and locks the sliders and Save while comparing; After turns
		// all of them back on.
		case R.id.btnImageBefore:
			setSelector(4);
			disableSeekBars();
			ivImage.setImageBitmap(mMainBitmap);
			mSaveButton.setEnabled(false);
			break;
		case R.id.btnImageAfter:
			setSelector(5);
			mSaveButton.setEnabled(true);
			enableSeekBars();
			ivImage.setImageBitmap(mTemporaryBitmap);
			break;
		case R.id.btnImageReset:
			setSelector(6);
			// Nothing is reset until the user confirms in the dialog.
			mDialogBox(0);

			break;

		case R.id.btnImageSave:

			// The format comes from the default preferences key setFormatPNG: png when it is true,
			// jpeg otherwise.
			if (mSharedPreferences.getBoolean("setFormatPNG", false))
				mFormat = "png";
			else
				mFormat = "jpeg";
			// mTemporaryBitmap is saved when present, mMainBitmap otherwise, under the next
			// incremented file name in tempDirPath.
			if (mTemporaryBitmap != null)
				mSaveFilePath = mUtilities
						.saveBitmap(mTemporaryBitmap, mUtilities
								.incrementedFileName(MyUtilities.tempDirPath),
								mFormat, MyUtilities.tempDirPath);
			else
				mSaveFilePath = mUtilities.saveBitmap(mMainBitmap, mUtilities
						.incrementedFileName(MyUtilities.tempDirPath), mFormat,
						MyUtilities.tempDirPath);
			Log.d("check", "path " + mSaveFilePath);
			// The saved path becomes the intent data; finish then recycles both bitmaps, only
			// after saveBitmap has returned.
			Intent intent = new Intent(ImageProcessActivity.this, ImageEditActivity.class);
			intent.setData(Uri.parse(mSaveFilePath));
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {

		// super is not called, so Back leaves only through the dialog's yes, which calls finish.
		mDialogBox(1);
	}

	/**
	 * dialogType 0 asks to reset and 1 asks to leave. Any other value shows no message, and "yes"
	 * then does nothing. The listener reads dialogType, so it must stay effectively final.
	 */
	public void mDialogBox(int dialogType) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ImageProcessActivity.this);
		builder.setTitle("Confirm Dialog Box.");

		if (dialogType == 0) {
			builder.setMessage("Are you sure to reset All setting to initial position");
		} else if (dialogType == 1) {
			builder.setMessage("Are you sure to leave the editor");
		}
		builder.setPositiveButton("yes",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialogType == 0) {
							resetSetting();
						} else if (dialogType == 1) {
							finish();
						}
					}
				});
		builder.setNegativeButton("cancle",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel only closes the dialog; no value changes.
						dialog.dismiss();
					}
				});
		builder.show();

	}

	/**
	 * Sliders return to centre and the preview to the source. Save, Before and After are all
	 * turned off, and afterwards only the After button turns Save on again.
	 */
	public void resetSetting() {
		mSaveButton.setEnabled(false);
		mBeforebtn.setEnabled(false);
		mAfterbtn.setEnabled(false);
		initialSetting();
		ivImage.setImageBitmap(mMainBitmap);
		setSeekBarGone();
	}

	private void setSeekBarGone() {
		// INVISIBLE keeps the panels' layout space.
		mrlToneRoot.setVisibility(View.INVISIBLE);
		mrlSaturationRoot.setVisibility(View.INVISIBLE);
		mrlBrightRoot.setVisibility(View.INVISIBLE);
		mrlContrastRoot.setVisibility(View.INVISIBLE);
	}

	public void disableSeekBars() {
		mSeekBarBright.setEnabled(false);
		mSeekBarSaturation.setEnabled(false);
		mSeekBarContrast.setEnabled(false);
		mSeekBarTone.setEnabled(false);
	}

	public void enableSeekBars() {
		mSeekBarBright.setEnabled(true);
		mSeekBarSaturation.setEnabled(true);
		mSeekBarContrast.setEnabled(true);
		mSeekBarTone.setEnabled(true);
	}

	/**
	 * One instance per slider; onProgressChanged tells them apart by view id and writes into the
	 * activity's fields.
	 */
	public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

		private Context ctx;

		public SeekBarListener(Context mCtx) {
			ctx = mCtx;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,

		boolean fromUser) {
			switch (seekBar.getId()) {
			// Moves not made by the user leave stored values alone but still refresh the preview
			// below. Brightness and contrast subtract the centre 100: progress 150 gives
			// brightness 50 and contrast 0.5.
			case R.id.sbBright:
				if (fromUser) {
					if (progress == 100) {
						brightness = 0;
					} else
						brightness = progress - 100;
				}
				break;
			case R.id.sbContrast:

				if (fromUser) {
					if (progress == 100) {
						contrast = 0;
					} else
						contrast = (progress - 100);
					contrast = (contrast / 100);
				}
				break;
			case R.id.sbSaturation:

				// The centre 7 maps to 1; below it progress-7 (3 gives -4), above it progress-5
				// (10 gives 5), so 0 and 2 are never produced.
				if (fromUser) {
					if (progress == 7) {
						saturation = 1;
					} else if (progress < 7) {
						saturation = progress - 7;
					} else if (progress > 7) {
						saturation = progress - 7 + 2;
					}
				}
				break;
			case R.id.sbTone:
				if (fromUser) {
					if (progress == 100) {
						degree = 0;
					} else {
						degree = progress - 100;
					}
				}
				// Tone runs its own filter on mMainBitmap and sets mTintFlag so the pass after the
				// switch is skipped; with no break it falls into default, which only breaks.
				mTintFlag = true;
				mTemporaryBitmap = ImageProcess.doTintFilter(mMainBitmap,
						degree);
				ivImage.setImageBitmap(mTemporaryBitmap);
			default:
				break;
			}
			// Each non-tone change rebuilds from mMainBitmap with all three current values, so a
			// tone result is replaced by the next brightness, contrast or saturation change and
			// the two do not stack.
			if (!mTintFlag) {
				mTemporaryBitmap = ImageProcess.applyBCS(mMainBitmap,
						brightness, contrast, saturation);
				ivImage.setImageBitmap(mTemporaryBitmap);

			}else{
				// Cleared so the next progress event is not skipped.
				mTintFlag=false;
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Recycled after super.finish(). Both fields may hold the same object. The preview lets go
		// of them first, as the closing screen can still be drawn.
		ivImage.setImageBitmap(null);
		if (mMainBitmap != null) {
			mMainBitmap.recycle();
			mMainBitmap = null;
		}
		if (mTemporaryBitmap != null) {
			mTemporaryBitmap.recycle();
			mTemporaryBitmap = null;
		}
	}

}
