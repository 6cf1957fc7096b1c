/*
 * Drives the shape editor on a 320dp-wide screen: a 1400x1400 green PNG is chosen at grid position
 * 1 of ShapeSelectActivity and opened in ShapeEditActivity. The tests read the editor's fields
 * directly (mainFl, mPicSIv, the tool icons and their strips) and sample pixels from a fresh
 * snapshot of mainFl. They cover switching strips, strip taps that recut, recolour, change
 * background or frame and add items, touch gestures on the photo matrix, the no-photo path that
 * asks for an image with request code 100, and Done saving in the stored format or failing.
 */
package com.solvonex.apps.beauty.camera.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.android.util.lib.BitmapUtils;
import com.solvonex.apps.beauty.camera.R;
import com.solvonex.apps.beauty.camera.ShareActivity;
import com.solvonex.model.DrawableArray;
import com.solvonex.util.MyUtilities;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class ShapeTest {
	/**
	 * GREEN is the photo colour. BG_1 is expected outside the shape with the default background,
	 * BG_2 after background item 1 is tapped.
	 */
	private static final int GREEN = 0xff00ff00, BG_1 = 0xfff48fb1, BG_2 = 0xff90caf9;
	/**
	 * Set before each test and passed to edit; edit(null) tests the editor without a photo.
	 */
	private Uri photo;

	@Before
	public void writePhoto() throws Exception {
		new MyUtilities(null);
		Robolectric.setupContentProvider(PicassoProvider.class);
		// The 1400 px side is shown at 350 in the editor (1400 / 4).
		Bitmap green = Bitmap.createBitmap(1400, 1400, Bitmap.Config.ARGB_8888);
		green.eraseColor(GREEN);
		File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			green.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		photo = Uri.fromFile(file);
	}

	/** Picks shape 1 (shape_2: opaque centre, transparent corners and sides) on the select grid. */
	private ShapeEditActivity edit(Uri data) {
		Activity select = Robolectric.buildActivity(ShapeSelectActivity.class, new Intent().setData(data)).setup().get();
		((GridView) select.findViewById(R.id.shape_grid_chooser)).performItemClick(null, 1, 1);
		Intent next = shadowOf(select).getNextStartedActivity();
		assertEquals(ShapeEditActivity.class.getName(), next.getComponent().getClassName());
		// Grid position 1 must pass SHAPE_IMAGES[1] as currentShapeId together with the same data
		// Uri.
		assertEquals(DrawableArray.SHAPE_IMAGES[1], next.getIntExtra("currentShapeId", 0));
		assertEquals(data, next.getData());
		return Robolectric.buildActivity(ShapeEditActivity.class, next).setup().get();
	}

	private static int px(ShapeEditActivity a, int x, int y) {
		// takeshot renders mainFl anew on each call, so each px reflects the editor's current
		// state.
		return BitmapUtils.takeshot(a.mainFl).getPixel(x, y);
	}

	private static void tap(ViewGroup strip, int position) {
		((ViewGroup) strip.getChildAt(0)).getChildAt(position).performClick();
	}

	@Test
	public void editorShowsPhotoThroughShapeCutOutOfTexture() {
		ShapeEditActivity a = edit(photo);
		// On the 320dp screen the editing area is 320 px high.
		assertEquals(320, a.mainFl.getHeight());
		assertEquals(350, ((BitmapDrawable) a.mPicSIv.getDrawable()).getBitmap().getWidth()); // 1400 / 4
		assertEquals(GREEN, px(a, 160, 160));
		assertEquals(BG_1, px(a, 3, 3));
		// Both the corner (3,3) and (165,45) fall outside shape_2, so they show the background.
		assertEquals(BG_1, px(a, 165, 45));
	}

	@Test
	public void eachToolShowsItsOwnStripAndLightsItsOwnIcon() {
		ShapeEditActivity a = edit(photo);
		ImageView[] tools = { a.mShapeIv, a.mFrameIv, a.mStickerIv, a.mBgIv, a.mColorIv };
		int[] strips = { R.id.shape_hzg, R.id.frame_hzg, R.id.sticker_hzg, R.id.bg_hzg, R.id.color_hzg };
		int[] idle = { R.drawable.shape_shape, R.drawable.shape_frame, R.drawable.shape_sticker,
				R.drawable.shape_bg, R.drawable.shape_color };
		int[] lit = { R.drawable.shape_shape_press, R.drawable.shape_frame_press,
				R.drawable.shape_sticker_press, R.drawable.shape_bg_press, R.drawable.shape_color_press };
		for (int i = 0; i < tools.length; i++) {
			// After each tool click, only that tool's strip is visible and only its icon shows the
			// press drawable; getCreatedFromResId tells which resource the icon uses.
			tools[i].performClick();
			for (int j = 0; j < tools.length; j++) {
				assertEquals(i + "/" + j, i == j ? View.VISIBLE : View.INVISIBLE,
						a.findViewById(strips[j]).getVisibility());
				assertEquals(i + "/" + j, i == j ? lit[j] : idle[j],
						shadowOf(tools[j].getDrawable()).getCreatedFromResId());
			}
		}
	}

	@Test
	public void stripTapsRecutRecolourFrameAndAddItems() {
		ShapeEditActivity a = edit(photo);
		tap(a.mColorHzg, 0);
		// Colour item 0 replaces the background outside the shape.
		assertEquals(0xffff0000, px(a, 3, 3));
		// shape_4 is opaque at (165, 45) where shape_2 is not: recut, still in colour.
		tap(a.mShapeHzg, 3);
		assertEquals(GREEN, px(a, 165, 45));
		assertEquals(0xffff0000, px(a, 3, 3));
		tap(a.mBgHzg, 1);
		// Tapping a background after a colour brings the background back while the photo stays in
		// the shape.
		assertEquals(BG_2, px(a, 3, 3));
		assertEquals(GREEN, px(a, 160, 160));

		tap(a.mFrameHzg, 1);
		// Frame 1 draws over the corner, and frame 0 removes it, so the background shows again.
		assertEquals(0xffe53935, px(a, 3, 3));
		tap(a.mFrameHzg, 0);
		assertEquals(BG_2, px(a, 3, 3));

		int items = a.mainFl.getChildCount();
		tap(a.mStickerHzg, 0);
		a.mTextIv.performClick();
		// The sticker and the text are each added as one new last child of mainFl, in tap order.
		assertEquals(items + 2, a.mainFl.getChildCount());
		assertEquals("StickerView", a.mainFl.getChildAt(items).getClass().getSimpleName());
		assertEquals("BubbleTextView", a.mainFl.getChildAt(items + 1).getClass().getSimpleName());
	}

	@Test
	public void photoDragsZoomsRotatesAndItsTouchDropsStickerHandles() {
		ShapeEditActivity a = edit(photo);
		tap(a.mStickerHzg, 0);
		View sticker = a.mainFl.getChildAt(a.mainFl.getChildCount() - 1);
		// A newly added sticker starts in edit mode, and touching the photo must clear mInEdit.
		assertTrue(ReflectionHelpers.<Boolean>getField(sticker, "mInEdit"));
		float[] start = values(a.mPicSIv.getImageMatrix());

		a.mainFl.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 300));
		assertFalse(ReflectionHelpers.<Boolean>getField(sticker, "mInEdit"));
		a.mainFl.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 270));
		float[] moved = values(a.mPicSIv.getImageMatrix());
		// A one-finger move of (+40, -30) must shift the photo matrix's translation by the same
		// amounts.
		assertEquals(start[Matrix.MTRANS_X] + 40, moved[Matrix.MTRANS_X], 0.01);
		assertEquals(start[Matrix.MTRANS_Y] - 30, moved[Matrix.MTRANS_Y], 0.01);

		// Second finger 100 px to the right, then straight below the first at 200 px: x2, +90 deg.
		a.mainFl.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN
				| 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 60, 270, 160, 270));
		// The finger vector goes from (100, 0) to (0, -200): twice as long and turned 90 degrees,
		// so MSCALE_X becomes cos 90 x 2s = 0 and MSKEW_Y has magnitude 2s.
		a.mainFl.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 270, 60, 70));
		float[] turned = values(a.mPicSIv.getImageMatrix());
		assertEquals(0, turned[Matrix.MSCALE_X], 0.01);
		assertEquals(2 * start[Matrix.MSCALE_X], Math.abs(turned[Matrix.MSKEW_Y]), 0.01);
	}

	private static float[] values(Matrix m) {
		float[] v = new float[9];
		m.getValues(v);
		return v;
	}

	private static MotionEvent touch(int action, float... xy) {
		// Coordinates come as x,y pairs, so n is half their count and pointer ids run from 0 to
		// n-1.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Both times are 0, precision is 1 and the other fields are 0; only pointer ids and
		// coordinates vary.
		return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void withoutPhotoToolsToastAndBlueAreaPicksOne() {
		ShapeEditActivity a = edit(null);
		// With no photo loaded, each of the seven tools must show a toast instead of acting.
		for (View tool : new View[] { a.mShapeIv, a.mFrameIv, a.mTextIv, a.mStickerIv, a.mBgIv,
				a.mColorIv, a.mDoneIv }) {
			int shown = ShadowToast.shownToastCount();
			tool.performClick();
			assertEquals(shown + 1, ShadowToast.shownToastCount());
		}
		assertEquals("Please Load image.Clicked on Blue Area", ShadowToast.getTextOfLatestToast());
		// Without a photo, the shape area is filled with the blue placeholder.
		assertEquals(0xff2196f3, px(a, 160, 160));

		a.mainFl.performClick();
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		Intent chooser = started.intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(GREEN, px(a, 160, 160));
	}

	@Test
	public void doneSavesInStoredFormatAndShares() throws Exception {
		String[][] settings = { { "png", "medium", ".png", "image/png" }, { "jpeg", "large", ".jpg", "image/jpeg" } };
		for (String[] s : settings) {
			ShapeEditActivity a = edit(photo);
			// The preferences are written after the editor opens, so the save must read them when
			// Done is pressed.
			a.getSharedPreferences("pip_app_prefereces", 0).edit().putString("saving_format", s[0])
					.putString("picture_quality", s[1]).commit();
			a.mStickerIv.performClick();
			tap(a.mStickerHzg, 0);
			// Idling lets the added sticker settle before Done.
			shadowOf(Looper.getMainLooper()).idle();
			a.mDoneIv.performClick();
			Intent share = null;
			// The save finishes in the background, so the loop polls up to 300 times at 10 ms for
			// the started ShareActivity.
			for (int i = 0; i < 300 && share == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
				share = shadowOf(a).getNextStartedActivity();
			}
			assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
			File saved = new File(share.getStringExtra("final"));
			assertEquals(new File(MyUtilities.dirPath), saved.getParentFile());
			// "png" must give .png and image/png, and "jpeg" must give .jpg and image/jpeg; for
			// either quality the output stays 320x320, the size of mainFl.
			assertTrue(saved.getName(), saved.getName().endsWith(s[2]));
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(saved.getPath(), o);
			assertEquals(s[3], o.outMimeType);
			assertEquals(320, o.outWidth);
			assertEquals(320, o.outHeight);
		}
	}

	@Test
	public void aSaveThatFailsSharesNothingAndLeavesTheEditorUp() throws Exception {
		ShapeEditActivity a = edit(photo);
		// createTempFile makes a regular file, so a folder beneath it cannot be created and the
		// save has to fail.
		MyUtilities.dirPath = new File(File.createTempFile("file", null), "Beauty Camera").getPath();
		a.mDoneIv.performClick();
		Dialog saving = ShadowDialog.getLatestDialog();
		// The loop waits up to 300 rounds of 10 ms for the saving dialog to close before checking
		// that nothing was shared and the editor stays open.
		for (int i = 0; i < 300 && saving.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(saving.isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}
}
