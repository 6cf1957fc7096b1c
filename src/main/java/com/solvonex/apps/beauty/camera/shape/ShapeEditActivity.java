/*
 * Lets the user edit a loaded photo with a shaped mask layer: a texture or plain color bitmap with
 * the selected shape's opaque area cut out, plus an optional frame, stickers and text bubbles.
 * Toolbar clicks in onClick choose which horizontal gallery is visible. Gallery picks in
 * onItemClick update the shared state (mShapeId, mTextureId, currentColor, currentMode) and
 * rebuild the mask. Masks need mSquareImageWidth, which exists only after the first layout pass,
 * and every tool waits on imageLoading until a photo arrives from the intent data or from
 * onActivityResult. Done snapshots mainFl, and LoadData saves the snapshot in the background
 * before opening ShareActivity.
 */
package com.solvonex.apps.beauty.camera.shape;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.custom.view.CustomImageViewWithRotation;
import com.android.custom.view.SquareImageView;
import com.android.util.lib.BitmapUtils;
import com.example.abner.stickerdemo.utils.FilePath;
import com.example.adapter.MyBaseAdapter;
import com.example.adapter.MyBaseColorAdapter;
import com.norbezo.HorizontalGallery;
import com.norbezo.OnCustomListener;
import com.solvonex.apps.beauty.camera.R;
import com.solvonex.apps.beauty.camera.ShareActivity;
import com.solvonex.google.play.services.MyAdMobUpdateBaseActivity;
import com.solvonex.model.DrawableArray;
import com.solvonex.util.MyUtilities;
import com.evlalor.lib.CustomStickerClass;

import java.io.File;
import java.io.FileOutputStream;

public class ShapeEditActivity extends MyAdMobUpdateBaseActivity implements
		View.OnClickListener, OnCustomListener {

	/**
	 * Tags the image chooser request so onActivityResult can match its result.
	 */
	public static int GALLERY_REQUEST_CODE = 100;

	FrameLayout mainFl;

	SquareImageView mPicSIv;
	SquareImageView mTextureSIv;
	SquareImageView mFrameSIv;

	ImageView mShapeIv;
	ImageView mFrameIv;
	ImageView mTextIv;
	ImageView mStickerIv;
	ImageView mBgIv;
	ImageView mColorIv;
	ImageView mDoneIv;

	HorizontalGallery mShapeHzg;
	HorizontalGallery mFrameHzg;
	HorizontalGallery mStickerHzg;
	HorizontalGallery mColorHzg;
	HorizontalGallery mBgHzg;

	/**
	 * Stays 0 until the layout listener in initView runs; it sets every mask size and the decode
	 * size of a gallery-picked photo.
	 */
	int mSquareImageWidth;

	/**
	 * Resource ids read by both mask builders; mShapeId falls back to 1 when the intent has no
	 * "currentShapeId" extra.
	 */
	private int mTextureId;
	private int mShapeId;
	private Uri currentPath;

	/**
	 * Set true once a photo is decoded; each toolbar action checks it, and a tap on mainFl opens
	 * the picker only while it is false.
	 */
	boolean imageLoading;
	/**
	 * 0 makes the mask use mTextureId and 1 makes it use currentColor, so a shape change keeps the
	 * current fill.
	 */
	public int currentMode = 0;
	private int currentColor = Color.BLUE;

	CustomImageViewWithRotation mCustomImageTouchListener;
	/**
	 * Created only when a photo loads; the text, sticker and done paths rely on the imageLoading
	 * gate to avoid touching it while it is null.
	 */
	CustomStickerClass mCustomSticker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shape_edit_activity);

		Intent intent = getIntent();
		mShapeId = intent.getIntExtra("currentShapeId", 1);
		currentPath = intent.getData();
		Log.d("check", "current path " + currentPath);
		// The first background thumbnail is the default texture.
		mTextureId = DrawableArray.BG_THUMB_ARRAY[0];
		imageLoading = false;
		init(this);
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl,
				R.string.addmob_full_screenadd_id, false, true, false, true);
	}

	/**
	 * Binds views and galleries, then hides every gallery (100 matches no case in
	 * showHorizontalGallery) and tries to load the photo named by the intent data.
	 */
	public void init(Context ctx) {
		mCustomImageTouchListener = new CustomImageViewWithRotation(this);
		mainFl = (FrameLayout) findViewById(R.id.main_fl);
		mainFl.setOnClickListener(this);
		mPicSIv = (SquareImageView) findViewById(R.id.pic_siv);
		mTextureSIv = (SquareImageView) findViewById(R.id.texture_siv);
		mFrameSIv = (SquareImageView) findViewById(R.id.frame_siv);

		mShapeIv = (ImageView) findViewById(R.id.shape_iv);
		mFrameIv = (ImageView) findViewById(R.id.frame_iv);
		mTextIv = (ImageView) findViewById(R.id.text_iv);
		mStickerIv = (ImageView) findViewById(R.id.sticker_iv);
		mBgIv = (ImageView) findViewById(R.id.bg_iv);
		mColorIv = (ImageView) findViewById(R.id.color_iv);
		mDoneIv = (ImageView) findViewById(R.id.done_iv);

		mShapeIv.setOnClickListener(this);
		mFrameIv.setOnClickListener(this);
		mTextIv.setOnClickListener(this);
		mStickerIv.setOnClickListener(this);
		mBgIv.setOnClickListener(this);
		mColorIv.setOnClickListener(this);
		mDoneIv.setOnClickListener(this);

		mShapeHzg = (HorizontalGallery) findViewById(R.id.shape_hzg);
		mFrameHzg = (HorizontalGallery) findViewById(R.id.frame_hzg);
		mStickerHzg = (HorizontalGallery) findViewById(R.id.sticker_hzg);
		mColorHzg = (HorizontalGallery) findViewById(R.id.color_hzg);
		mBgHzg = (HorizontalGallery) findViewById(R.id.bg_hzg);

		mShapeHzg.setAdapter(new MyBaseAdapter(this, DrawableArray.SHAPE_IMAGES, 60));
		mFrameHzg.setAdapter(new MyBaseAdapter(this, DrawableArray.FRAME_ARRAY, 60));
		mStickerHzg.setAdapter(new MyBaseAdapter(this, DrawableArray.STICKER_ARRAY, 60));
		mColorHzg.setAdapter(new MyBaseColorAdapter(this, DrawableArray.BG_COLOR, 60));
		mBgHzg.setAdapter(new MyBaseAdapter(this, DrawableArray.BG_THUMB_ARRAY, 60));

		mShapeHzg.setCustomClickListner(this);
		mFrameHzg.setCustomClickListner(this);
		mStickerHzg.setCustomClickListner(this);
		mColorHzg.setCustomClickListner(this);
		mBgHzg.setCustomClickListner(this);

		initView();
		showHorizontalGallery(100);
		showToast();

		// When no file path can be resolved, imageLoading stays false and the user must tap mainFl
		// to pick an image.
		String uri = FilePath.getPath(this, getIntent().getData());
		if (uri != null) {
			imageLoading = true;
			// Before layout the width is not known yet; the square spans the screen's width.
			int width = getResources().getDisplayMetrics().widthPixels;
			mPicSIv.setImageBitmap(BitmapUtils.decodeSampledBitmapFromFile(uri,
					width, width));
			mPicSIv.setOnClickListener(null);
			mPicSIv.setOnTouchListener(mCustomImageTouchListener);
			mCustomSticker = new CustomStickerClass(this, mainFl);
		}

	}

	/**
	 * Defers the first mask until the texture view has been measured; the listener removes itself
	 * so it runs exactly once.
	 */
	public void initView() {
		mTextureSIv.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						// removeOnGlobalLayoutListener exists from API 16; older devices need the
						// deprecated name.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
							mTextureSIv.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						} else {
							mTextureSIv.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}

						// The measured pixel width becomes the mask size for this and every later
						// rebuild.
						mSquareImageWidth = mTextureSIv.getWidth();
						Log.d("check", "Width  - " + mSquareImageWidth);
						makeMaskImage(mTextureSIv, mTextureId, mShapeId,
								mSquareImageWidth);
					}
				});
	}

	public void showToast() {
		Toast.makeText(this, "Please Load image.Clicked on Blue Area",
				1000).show();
	}

	public void myActionDown() {
		mCustomSticker.setDisableEdit();
	}

	/**
	 * Resets all seven icons, then marks one as pressed. These ids are not the gallery ids:
	 * sticker is 4 here but 3 in showHorizontalGallery, and color is 6 here but 4 there.
	 */
	public void setImageViewClicked(int id) {
		mShapeIv.setImageResource(R.drawable.shape_shape);
		mFrameIv.setImageResource(R.drawable.shape_frame);
		mTextIv.setImageResource(R.drawable.shape_text);
		mStickerIv.setImageResource(R.drawable.shape_sticker);
		mBgIv.setImageResource(R.drawable.shape_bg);
		mColorIv.setImageResource(R.drawable.shape_color);
		mDoneIv.setImageResource(R.drawable.shape_done);

		switch (id) {
		case 0:
			mShapeIv.setImageResource(R.drawable.shape_shape_press);
			break;
		case 2:
			mFrameIv.setImageResource(R.drawable.shape_frame_press);
			break;
		case 3:
			mTextIv.setImageResource(R.drawable.shape_text_press);
			break;
		case 4:
			mStickerIv.setImageResource(R.drawable.shape_sticker_press);
			break;
		case 5:
			mBgIv.setImageResource(R.drawable.shape_bg_press);
			break;
		case 6:
			mColorIv.setImageResource(R.drawable.shape_color_press);
			break;
		case 7:
			mDoneIv.setImageResource(R.drawable.shape_done_press);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each tool case breaks out early with the toast while no photo is loaded.
		switch (v.getId()) {
		case R.id.shape_iv:
			if (!imageLoading) {
				showToast();
				break;
			}
			setImageViewClicked(0);
			showHorizontalGallery(0);
			break;
		case R.id.frame_iv:
			if (!imageLoading) {
				showToast();
				break;
			}
			setImageViewClicked(2);
			showHorizontalGallery(2);

			break;
		case R.id.text_iv:
			if (!imageLoading) {
				showToast();
				break;
			}
			setImageViewClicked(3);
			// Text adds a bubble directly without switching galleries, so whichever gallery was
			// showing stays visible.
			mCustomSticker.addBubble();
			break;
		case R.id.sticker_iv:
			if (!imageLoading) {
				showToast();
				break;
			}
			setImageViewClicked(4);
			showHorizontalGallery(3);
			break;
		case R.id.bg_iv:
			if (!imageLoading) {
				showToast();
				break;
			}
			setImageViewClicked(5);
			showHorizontalGallery(5);
			break;
		case R.id.color_iv:
			if (!imageLoading) {
				showToast();
				break;
			}
			setImageViewClicked(6);
			showHorizontalGallery(4);

			break;
		case R.id.done_iv:
			if (!imageLoading) {
				showToast();
				break;
			}
			setImageViewClicked(7);
			// Sticker editing is switched off before takeshot captures mainFl, so the snapshot is
			// taken in the non-editing state.
			myActionDown();
			mCustomSticker.setDisableEdit();
			new LoadData().execute(BitmapUtils.takeshot(mainFl));
			break;
		case R.id.main_fl:
			if (!imageLoading) {
				// Once a photo is loaded, taps on the frame do nothing here.
				selectGallery(this);
			}
			break;
		}

	}

	/**
	 * Offers any image type through a chooser; the pick comes back to onActivityResult under
	 * GALLERY_REQUEST_CODE.
	 */
	public void selectGallery(Context ctx) {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(
				Intent.createChooser(intent, "Select Picture"),
				GALLERY_REQUEST_CODE);
	}

	/**
	 * Hides all five galleries, then shows one: 0 shape, 2 frame, 3 sticker, 4 color, 5
	 * background; any other id leaves all five hidden.
	 */
	public void showHorizontalGallery(int id) {
		mShapeHzg.setVisibility(View.INVISIBLE);
		mFrameHzg.setVisibility(View.INVISIBLE);
		mStickerHzg.setVisibility(View.INVISIBLE);
		mColorHzg.setVisibility(View.INVISIBLE);
		mBgHzg.setVisibility(View.INVISIBLE);
		switch (id) {
		case 0:
			mShapeHzg.setVisibility(View.VISIBLE);
			break;
		case 2:
			mFrameHzg.setVisibility(View.VISIBLE);
			break;
		case 3:
			mStickerHzg.setVisibility(View.VISIBLE);
			break;
		case 4:
			mColorHzg.setVisibility(View.VISIBLE);
			break;
		case 5:
			mBgHzg.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// Draws the texture and cuts out the opaque parts of the shape from it.
	public void makeMaskImage(ImageView imageView, int textureId, int shapeId,
			int size) {
		// The sampled decode may not come out exactly size wide. In that case the resource is
		// decoded again at full size and resized: with size 720 and a sampled width of 1000, the
		// bitmap is rebuilt at 720×720.
		Bitmap textureBitmap = BitmapUtils.decodeSampledBitmapFromResource(
				this, textureId, size, size);
		if (size != textureBitmap.getWidth()) {
			textureBitmap = BitmapUtils.resizeBitmap(BitmapFactory
					.decodeResource(getResources(), textureId), size, size);
		}
		Bitmap shapeBitmap = BitmapUtils.decodeSampledBitmapFromResource(this,
				shapeId, size, size);
		if (size != shapeBitmap.getWidth()) {
			shapeBitmap = BitmapUtils.resizeBitmap(BitmapFactory
					.decodeResource(getResources(), shapeId), size, size);
		}
		// The result takes the shape bitmap's dimensions, so the shape bitmap sets the output
		// size.
		Bitmap result = Bitmap.createBitmap(shapeBitmap.getWidth(),
				shapeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// DST_OUT scales the texture's alpha by one minus the shape's alpha: opaque shape pixels
		// clear the texture, transparent ones keep it, and a shape alpha of 128 leaves about half.
		mPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));

		// The texture goes down first with a plain paint so it is the destination the shape then
		// cuts.
		mCanvas.drawBitmap(textureBitmap, 0, 0, null);
		mCanvas.drawBitmap(shapeBitmap, 0, 0, mPaint);
		mPaint.setXfermode(null);

		imageView.setImageBitmap(result);
		// CENTER does not scale, so the bitmap shows at its own pixel size, which matches the
		// measured width.
		imageView.setScaleType(ImageView.ScaleType.CENTER);

	}

	// Same as makeMaskImage, but with a plain color instead of a texture.
	public void makeMaskColorImage(ImageView imageView, int color, int shapeId,
			int size) {
		// Already exactly size×size, so unlike the texture it needs no resize; eraseColor fills
		// every pixel.
		Bitmap colorBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		colorBitmap.eraseColor(color);

		Bitmap shapeBitmap = BitmapUtils.decodeSampledBitmapFromResource(this,
				shapeId, size, size);
		if (size != shapeBitmap.getWidth()) {
			shapeBitmap = BitmapUtils.resizeBitmap(BitmapFactory
					.decodeResource(getResources(), shapeId), size, size);
		}
		Bitmap result = Bitmap.createBitmap(shapeBitmap.getWidth(),
				shapeBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);

		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.DST_OUT));

		mCanvas.drawBitmap(colorBitmap, 0, 0, null);
		mCanvas.drawBitmap(shapeBitmap, 0, 0, mPaint);
		mPaint.setXfermode(null);

		imageView.setImageBitmap(result);
		imageView.setScaleType(ImageView.ScaleType.CENTER);

	}

	/**
	 * Each position indexes the same DrawableArray array that feeds that gallery's adapter.
	 */
	@Override
	public void onItemClick(View parent, View v, int position) {
		switch (parent.getId()) {
		case R.id.shape_hzg:
			mShapeId = DrawableArray.SHAPE_IMAGES[position];
			if (currentMode == 0)
				makeMaskImage(mTextureSIv, mTextureId, mShapeId,
						mSquareImageWidth);
			else
				makeMaskColorImage(mTextureSIv, currentColor, mShapeId,
						mSquareImageWidth);
			break;
		case R.id.frame_hzg:
			// Position 0 of the frame gallery clears the frame instead of showing FRAME_ARRAY[0].
			if (position == 0) {
				mFrameSIv.setImageBitmap(null);
			} else
				mFrameSIv.setImageResource(DrawableArray.FRAME_ARRAY[position]);
			break;
		case R.id.sticker_hzg:
			mCustomSticker.addStickerView(DrawableArray.STICKER_ARRAY[position]);
			break;
		case R.id.color_hzg:
			// Picking a color switches to color mode, so later shape changes keep this color until
			// a background is picked.
			currentMode = 1;
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			currentColor = Color.parseColor(DrawableArray.BG_COLOR[position]);
			Log.d("check", "position" + currentColor);
			makeMaskColorImage(mTextureSIv, currentColor, mShapeId,
					mSquareImageWidth);
			break;
		case R.id.bg_hzg:
			currentMode = 0;
			mTextureId = DrawableArray.BG_THUMB_ARRAY[position];
			makeMaskImage(mTextureSIv, mTextureId, mShapeId, mSquareImageWidth);
			break;
		}

	}

	/**
	 * Acts only on the gallery request with RESULT_OK; a cancelled pick leaves the current state
	 * as it was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GALLERY_REQUEST_CODE
				&& resultCode == RESULT_OK) {

			if (data != null) {
				String uri = FilePath.getPath(this, data.getData());
				if (uri != null) {
					imageLoading = true;
					// Decodes at the measured square width, while init uses the screen width
					// because layout has not happened yet.
					mPicSIv.setImageBitmap(BitmapUtils
							.decodeSampledBitmapFromFile(uri,
									mSquareImageWidth, mSquareImageWidth));
					mPicSIv.setOnClickListener(null);
					mPicSIv.setOnTouchListener(mCustomImageTouchListener);
					// A new sticker helper replaces any earlier one over mainFl.
					mCustomSticker = new CustomStickerClass(this, mainFl);
				}

			}
		}
	}

	// Saves the image in the chosen format and quality
	private String SaveImage(Bitmap finalBitmap, String formatName,
			String quality) {
		// The result of mkdirs is ignored; if the folder can't be made, opening the stream throws
		// and null is returned.
		File myDir = new File(MyUtilities.dirPath);
		myDir.mkdirs();
		// Nanosecond time keeps successive file names distinct.
		long time = System.nanoTime();
		// The extension is .jpg only for "jpeg" (case-insensitive), otherwise .png. The encoding
		// below follows the extension: PNG, or JPEG at 100 for large and medium quality and at 75
		// for anything else.
		String fname = (formatName.equalsIgnoreCase("jpeg")) ? "Image_" + time
				+ ".jpg" : "Image_" + time + ".png";
		File file = new File(myDir, fname);
		// Any existing file with that name is removed before writing.
		if (file.exists())
			file.delete();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				if (!formatName.equalsIgnoreCase("jpeg"))
					finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				else if (quality.equalsIgnoreCase("large") || quality.equalsIgnoreCase("medium"))
					finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				else
					finalBitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
				out.flush();
			} finally {
				// Closing in finally releases the stream even when compress throws.
				out.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Nothing was saved: no path, so nothing is announced or shared.
			return null;
		}

		return file.getAbsolutePath();
	}

	/**
	 * Keeps the file write off the UI thread, with a blocking progress dialog from start to
	 * finish.
	 */
	public class LoadData extends AsyncTask<Bitmap, Void, String> {
		SharedPreferences mSharedPreference;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			// Preferences are read on the UI thread; doInBackground falls back to "jpeg" and
			// "medium".
			mSharedPreference = getSharedPreferences("pip_app_prefereces",
					Context.MODE_PRIVATE);
			progressDialog = new ProgressDialog(ShapeEditActivity.this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setTitle("Saving Image");
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(false);
			// Not cancelable, so the dialog stays up until onPostExecute runs.
			progressDialog.show();

		}

		@Override
		protected String doInBackground(Bitmap... bitmaps) {
			// bitmaps[0] is the mainFl snapshot passed from the done click.
			return SaveImage(bitmaps[0],
					mSharedPreference.getString("saving_format", "jpeg"),
					mSharedPreference.getString("picture_quality", "medium"));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before finish() so its window is not leaked, and also when
			// the save failed.
			progressDialog.dismiss();
			if (result != null) {
				// Registers the new file with the media store so gallery apps can see it.
				MediaScannerConnection.scanFile(ShapeEditActivity.this,
						new String[] { result }, new String[] {
								"image/jpeg", "image/png" }, null);
				Toast.makeText(ShapeEditActivity.this,
						"Image Saved to " + result, 3000).show();

				Intent intent = new Intent(ShapeEditActivity.this,
						ShareActivity.class);
				// ShareActivity receives the saved path under the "final" key.
				intent.putExtra("final", result);
				startActivity(intent);
				showFullPage();
				// Finishing after the start means Back from ShareActivity does not return to this
				// editor; after a failed save the editor stays open with no message.
				finish();
			}
		}
	}

}
