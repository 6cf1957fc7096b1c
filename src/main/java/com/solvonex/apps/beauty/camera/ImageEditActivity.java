/*
 * Lets the user decorate one photo with a frame, stickers and text bubbles, then draws the result
 * into a JPEG and passes its path to ShareActivity. The photo arrives as the launching intent's
 * data. The displayed copy can be replaced by the effect gallery's result, while mImagePath keeps
 * the image that is handed to that gallery. The bottom buttons drive setSelector, which sets the
 * highlighted icon, and currentSelectorView, which sets the visible gallery. currentSelectedItem
 * decides how onItemClick applies a gallery tap, and both Uris go into saved state so a recreated
 * activity reloads the same image.
 */
package com.solvonex.apps.beauty.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.custom.view.SquareImageView;
import com.effect.lib.proj.activity.ActivityGallery;
import com.example.adapter.MyBaseAdapter;
import com.norbezo.HorizontalGallery;
import com.norbezo.OnCustomListener;
import com.solvonex.model.DrawableArray;
import com.solvonex.util.BitmapUtil;
import com.solvonex.util.MyUtilities;
import com.evlalor.lib.CustomStickerClass;

import java.io.File;
import java.util.ArrayList;

public class ImageEditActivity extends BaseActivity implements
		OnCustomListener, View.OnClickListener {
	/**
	 * Set only when onCreate restored a non-blank image Uri from saved state; it then keeps the
	 * intent data from overwriting the restored paths.
	 */
	boolean lowMemoryState = false;
	SquareImageView mainPhotoIv;
	SquareImageView frameIv;
	HorizontalGallery btnFrameGallery, btnStickerGallery;
	ImageView effect_selector_button, frame_selector_button,
			sticker_button_selector, text_selector_button,
			done_selector_button;
	/**
	 * Holds FRAME_SELECT, STICKER_SELECT or TEXT_SELECTED and starts as FRAME_SELECT; onItemClick
	 * reads it to decide what a gallery tap does.
	 */
	int currentSelectedItem;
	final static public int FRAME_SELECT = 1;
	final static public int STICKER_SELECT = 2;
	final static public int TEXT_SELECTED = 3;
	private ArrayList<View> mViews;
	private String[] fontArray = DrawableArray.fontFileArray();
	/**
	 * The image sent to the effect gallery; onActivityResult never changes it.
	 */
	private Uri mImagePath;
	/**
	 * The image actually shown; it starts equal to mImagePath and becomes the effect gallery's
	 * returned Uri.
	 */
	private Uri mTempImagePath;
	RelativeLayout mainViewRelativeLayout;
	CustomStickerClass mCustomStickerTextClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imageedit);

		currentSelectedItem = FRAME_SELECT;
		mViews = new ArrayList<View>();
		// If reading saved state throws, or the saved image string is blank, lowMemoryState stays
		// false and the intent data is used below.
		if (savedInstanceState != null) {
			try {
				String imageUri = savedInstanceState.getString("mImageUri");
				String tempImageUri = savedInstanceState
						.getString("mImageTempUri");
				if (imageUri.trim().length() > 0) {
					mImagePath = Uri.parse(imageUri);
					mTempImagePath = Uri.parse(tempImageUri);
					lowMemoryState = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		if (!lowMemoryState) {
			mImagePath = getIntent().getData();
			mTempImagePath = mImagePath;
		}
		// init loads mTempImagePath into the photo view and looks up the buttons setSelector uses,
		// so it must run after the Uris are settled and before setSelector.
		init();
		setSelector(0);
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id, false, true, false, true);

	}

	/**
	 * Resets all five icons to their normal drawable, then swaps in the tapped drawable for one
	 * index: 0 frame, 1 sticker, 2 text, 3 effect, 4 done. Any other id leaves none highlighted.
	 * These indexes are not the FRAME_SELECT family of constants; frame is 0 here but 1 there.
	 */
	public void setSelector(int id) {
		frame_selector_button.setImageResource(R.drawable.frame);
		sticker_button_selector.setImageResource(R.drawable.sticker);
		text_selector_button.setImageResource(R.drawable.text);
		effect_selector_button.setImageResource(R.drawable.effect);
		done_selector_button.setImageResource(R.drawable.done);
		switch (id) {
		case 0:
			frame_selector_button.setImageResource(R.drawable.frame_tap);
			break;
		case 1:
			sticker_button_selector.setImageResource(R.drawable.sticker_tap);
			break;
		case 2:
			text_selector_button.setImageResource(R.drawable.text_tap);
			break;
		case 3:
			effect_selector_button.setImageResource(R.drawable.effect_tap);
			break;
		case 4:
			done_selector_button.setImageResource(R.drawable.done_tap);
			break;

		}

	}

	/**
	 * Both galleries are hidden first, so at most one is visible. TEXT_SELECTED shows neither and
	 * adds a bubble on every call, so repeated text taps add more bubbles.
	 */
	public void currentSelectorView(int i) {
		btnFrameGallery.setVisibility(View.INVISIBLE);
		btnStickerGallery.setVisibility(View.INVISIBLE);
		switch (i) {
		case FRAME_SELECT:
			btnFrameGallery.setVisibility(View.VISIBLE);
			break;
		case STICKER_SELECT:
			btnStickerGallery.setVisibility(View.VISIBLE);
			break;
		case TEXT_SELECTED:
			mCustomStickerTextClass.addBubble();

			break;
		}

	}

	private File SaveImage() {
		// Edit mode on the sticker layer is turned off before the layout is drawn, so the capture
		// shows the layer in that state.
		mCustomStickerTextClass.setDisableEdit();

		// render the edited layout into a bitmap
		Bitmap bmOverlay = Bitmap.createBitmap(
				mainViewRelativeLayout.getWidth(),
				mainViewRelativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		mainViewRelativeLayout.draw(canvas);
		File file = new File(MyUtilities.dirPath);
		file.mkdirs();

		// The name is "Image_" plus the current time in milliseconds, so saves made at different
		// milliseconds get different files.
		String uniqueId = "Image_" + System.currentTimeMillis() + ".jpg";
		File imageFile = new File(file, uniqueId);

		String fullPath = imageFile.getAbsolutePath();
		if (bmOverlay != null && fullPath != null) {
			BitmapUtil.saveBitmapToFile(bmOverlay, fullPath);
			Toast.makeText(ImageEditActivity.this,
					"Your image has been saved at:" + fullPath,
					Toast.LENGTH_LONG).show();
		}
		return imageFile;

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The whole Uri is stored, scheme included. onCreate parses it back with Uri.parse.
		outState.putString("mImageUri", mImagePath.toString());
		outState.putString("mImageTempUri", mTempImagePath.toString());
	}

	/**
	 * Looks up the views, registers this activity as the click and gallery-item listener, and
	 * gives each gallery an adapter over its DrawableArray array. currentSelectedItem is still
	 * FRAME_SELECT here, so currentSelectorView does not touch mCustomStickerTextClass before that
	 * object is created on the last line.
	 */
	private void init() {
		btnFrameGallery = (HorizontalGallery) findViewById(R.id.frame_btn_gallery);
		btnStickerGallery = (HorizontalGallery) findViewById(R.id.sticker_btn_gallery);

		effect_selector_button = (ImageView) findViewById(R.id.effect_selector_button);
		frame_selector_button = (ImageView) findViewById(R.id.frame_selector_button);
		sticker_button_selector = (ImageView) findViewById(R.id.sticker_selector_button);
		text_selector_button = (ImageView) findViewById(R.id.text_selector_button);
		done_selector_button = (ImageView) findViewById(R.id.done_selector_button);
		mainPhotoIv = (SquareImageView) findViewById(R.id.main_image_iv);
		frameIv = (SquareImageView) findViewById(R.id.frame_iv);
		mainViewRelativeLayout = (RelativeLayout) findViewById(R.id.photo_edit_relative_layout);

		effect_selector_button.setOnClickListener(this);
		frame_selector_button.setOnClickListener(this);
		sticker_button_selector.setOnClickListener(this);
		text_selector_button.setOnClickListener(this);
		done_selector_button.setOnClickListener(this);

		btnFrameGallery.setAdapter(new MyBaseAdapter(this,
				DrawableArray.FRAME_ARRAY, 80));
		btnFrameGallery.setCustomClickListner(this);

		btnStickerGallery.setAdapter(new MyBaseAdapter(this,
				DrawableArray.STICKER_ARRAY, 80));
		btnStickerGallery.setCustomClickListner(this);

		setImageUri(mTempImagePath);
		currentSelectorView(currentSelectedItem);
		mCustomStickerTextClass = new CustomStickerClass(ImageEditActivity.this, mainViewRelativeLayout);
	}

	public void setImageUri(Uri uri) {
		Log.d("check", "mUri - " + uri);
		mainPhotoIv.setImageURI(uri);
	}

	/**
	 * position indexes the DrawableArray arrays directly. In frame mode, position 0 clears both
	 * the frame's background and its image, and any other position sets that entry as the
	 * background. In text mode a tap does nothing.
	 */
	@Override
	public void onItemClick(View mView, View view, int position) {

		switch (currentSelectedItem) {
		case FRAME_SELECT:
			if (position != 0) {
				frameIv.setBackgroundResource(DrawableArray.FRAME_ARRAY[position]);
			} else {
				frameIv.setBackgroundDrawable(null);
				frameIv.setImageDrawable(null);
			}
			break;
		case STICKER_SELECT:
			 mCustomStickerTextClass.addStickerView(DrawableArray.STICKER_ARRAY[position]);
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.effect_selector_button:
			setSelector(3);
			// The effect gallery always gets mImagePath, not the displayed mTempImagePath; request
			// code 101 is matched in onActivityResult.
			Intent intent = new Intent(this, ActivityGallery.class);
			intent.putExtra("uriType", "realuri");
			intent.putExtra("admobBannerId", R.string.addmob_banner_id);
			intent.putExtra("admobIntertialId", R.string.addmob_full_screenadd_id);
			intent.setData(mImagePath);
			startActivityForResult(intent, 101);
			break;
		case R.id.frame_selector_button:
			setSelector(0);
			currentSelectedItem = FRAME_SELECT;
			currentSelectorView(currentSelectedItem);
			break;
		case R.id.sticker_selector_button:
			setSelector(1);
			currentSelectedItem = STICKER_SELECT;
			currentSelectorView(currentSelectedItem);
			break;
		case R.id.text_selector_button:
			setSelector(2);
			currentSelectedItem = TEXT_SELECTED;
			currentSelectorView(currentSelectedItem);
			break;
		case R.id.done_selector_button:
			setSelector(4);
			// Saves the image, sends its absolute path as "final" to ShareActivity, and finishes,
			// so Back does not return to this editor.
			File imageFile = SaveImage();
			Intent imageShareIntent = new Intent(ImageEditActivity.this,
					ShareActivity.class);
			imageShareIntent.putExtra("final", imageFile.getAbsolutePath());
			startActivity(imageShareIntent);
			finish();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request 101 with RESULT_OK and non-null data replaces the displayed image; any
		// other result keeps the current one.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			if (intent != null) {
				mTempImagePath = intent.getData();
				setImageUri(mTempImagePath);
			}
		}
	}

}
