/*
 * Robolectric tests drive the decorating editor on a 100x100 all-green photo saved in setUp. The
 * window is laid out at exactly 720x1280, so taps, drags and snapshots land on fixed pixels. Small
 * helpers click views by id, tap the nth item of a strip's inner group, send down-move-up touch
 * sequences and compare colours within a tolerance. The tests cover choosing a frame, a sticker
 * and a text bubble before saving and sharing; saving after a restore from a bare Bundle; the
 * round trip through the effects gallery; and a content Uri photo surviving recreation. The
 * positions asserted assume layout() runs again after each change to the view tree.
 */
package com.solvonex.apps.beauty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.effect.lib.proj.activity.ActivityGallery;
import com.android.util.lib.BitmapUtils;
import com.solvonex.util.BitmapUtil;
import com.solvonex.util.MyUtilities;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageEditTest {
	/**
	 * Absolute path of the green JPEG written in setUp, used as the intent data and as the
	 * saved-state values.
	 */
	private String photo;
	/**
	 * Tests that build their own editor reassign this field, so the helpers always act on the most
	 * recent one.
	 */
	private ImageEditActivity editor;

	/** The decorator opened on a saved all-green photo, as the adjust screen opens it. */
	@Before
	public void openDecorator() {
		Robolectric.setupContentProvider(PicassoProvider.class);
		Bitmap green = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		// A plain path passed to Uri.parse gives back the same string from getPath(), and the
		// effect test compares against it.
		photo = Environment.getExternalStorageDirectory() + "/photo.jpg";
		BitmapUtil.saveBitmapToFile(green, photo);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditActivity.class).setData(Uri.parse(photo));
		editor = Robolectric.buildActivity(ImageEditActivity.class, intent).setup().get();
		// Lays the window out once so the photo area has its size before any test taps it.
		layout();
	}

	@Test
	public void decorateAndDoneSavesPhotoFrameAndStickerThenOpensShare() {
		// Built before any clicks, because the save step below lists MyUtilities.dirPath.
		new MyUtilities(RuntimeEnvironment.getApplication()); // this test's own folders
		View frames = editor.findViewById(R.id.frame_btn_gallery);
		ViewGroup stickers = editor.findViewById(R.id.sticker_btn_gallery);
		ViewGroup area = editor.findViewById(R.id.photo_edit_relative_layout);
		View frameIv = editor.findViewById(R.id.frame_iv);
		// Opening the sticker strip and then the frame strip checks that the second choice hides
		// the first.
		click(R.id.sticker_selector_button);
		click(R.id.frame_selector_button);
		assertEquals(View.VISIBLE, frames.getVisibility());
		assertEquals(View.INVISIBLE, stickers.getVisibility());
		// Choosing frame 2 and then frame 0 shows that position 0 clears the frame background, and
		// frame 1 is the frame kept for the saved image.
		tapStrip(frames, 2);
		tapStrip(frames, 0);
		assertNull(frameIv.getBackground());
		tapStrip(frames, 1);

		// Sticker 3 is added to the photo area, and layout() gives it a size before it is dragged.
		click(R.id.sticker_selector_button);
		tapStrip(stickers, 3);
		layout();
		// Dragging from the area's centre (360,360) to (160,160) moves the sticker to the spot
		// where its blue is later checked in the saved file.
		drag(area, 360, 360, 160, 160);

		// Adding text puts a bubble in as the area's last child, and its blank snapshot is kept to
		// show later that the entered text changed how it draws.
		click(R.id.text_selector_button);
		layout();
		View bubble = area.getChildAt(area.getChildCount() - 1);
		Bitmap blank = BitmapUtils.takeshot(bubble);
		// A drag that ends where it starts acts as a tap on the bubble, which must open the text
		// input dialog.
		drag(area, 360, 360, 360, 360);
		Dialog input = ShadowDialog.getLatestDialog();
		assertTrue(input.isShowing());
		// The dialog's form is the first child of its content view, with the EditText at index 0
		// and the confirm button at index 1.
		ViewGroup form = (ViewGroup) ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0);
		EditText text = (EditText) form.getChildAt(0);
		text.setText("Hello from the beach with friends"); // 33 ASCII characters count 16.5
		// The assertion expects the field to hold 28 characters once this text is set.
		assertEquals(28, text.length());
		form.getChildAt(1).performClick();
		// Confirming must close the dialog and redraw the bubble, so its snapshot no longer
		// matches the blank one.
		assertTrue(!input.isShowing() && !blank.sameAs(BitmapUtils.takeshot(bubble)));

		// Done must write exactly one Image_<digits>.jpg into MyUtilities.dirPath. It must also
		// show a toast ending in that file's path and start ShareActivity with the path in the
		// "final" extra.
		click(R.id.done_selector_button);
		File[] saved = new File(MyUtilities.dirPath).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Image_\\d+\\.jpg"));
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(saved[0].getAbsolutePath()));
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("final"));
		// The saved file is 720 wide, matching the window width. Pixel (10,360) falls in frame 1's
		// red border, (560,560) on bare photo, (160,160) on the moved sticker, and (252,306) where
		// a delete handle would have been drawn.
		Bitmap out = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
		assertEquals(720, out.getWidth());
		assertColor(Color.rgb(229, 57, 53), out.getPixel(10, 360)); // frame
		assertColor(Color.GREEN, out.getPixel(560, 560)); // photo
		assertColor(Color.rgb(41, 121, 255), out.getPixel(160, 160)); // sticker
		assertColor(Color.GREEN, out.getPixel(252, 306)); // no delete handle on the bubble
	}

	/** Own sandbox, as a new process: the launcher never ran and no MyUtilities was made. */
	@Test
	@Config(instrumentedPackages = "com.solvonex.util")
	public void doneInAnEditorRestoredInANewProcessSaves() {
		// The bare Intent carries no data, so the editor can only find the photo through these two
		// saved-state keys.
		Bundle state = new Bundle();
		state.putString("mImageUri", photo);
		state.putString("mImageTempUri", photo);
		editor = Robolectric.buildActivity(ImageEditActivity.class, new Intent()).setup(state).get();
		layout();
		click(R.id.done_selector_button);
		// The shared file must be in MyUtilities.dirPath, and its centre pixel at (360,360) must
		// still be the photo's green.
		File saved = new File(shadowOf(editor).getNextStartedActivity().getStringExtra("final"));
		assertEquals(new File(MyUtilities.dirPath), saved.getParentFile());
		assertColor(Color.GREEN, BitmapFactory.decodeFile(saved.getPath()).getPixel(360, 360));
	}

	@Test
	public void effectBackKeepsThePhotoAndDoneReturnsTheEffectedOne() {
		// The effect button must start a request with code 101 whose data path is the photo.
		click(R.id.effect_selector_button);
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(101, request.requestCode);
		assertEquals(photo, request.intent.getData().getPath());
		// The gallery is built from the same request intent, the way the system would launch it.
		ActivityGallery effects = Robolectric.buildActivity(ActivityGallery.class, request.intent).setup().get();
		// Back gives RESULT_CANCELED, and passing that result to the editor must leave the green
		// photo in place.
		effects.onBackPressed();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(effects).getResultCode());
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		assertColor(Color.GREEN, photoPixel());

		effects = Robolectric.buildActivity(ActivityGallery.class, request.intent).setup().get();
		// The gallery first previews the green photo. Strip item 3 inverts it, turning (0,255,0)
		// into magenta (255,0,255).
		assertColor(Color.GREEN, ((BitmapDrawable) ((ImageView) effects.findViewById(R.id.effect_preview_iv)).getDrawable()).getBitmap().getPixel(50, 50));
		tapStrip(effects.findViewById(R.id.effect_hzg), 3); // Invert
		assertColor(Color.MAGENTA, ((BitmapDrawable) ((ImageView) effects.findViewById(R.id.effect_preview_iv)).getDrawable()).getBitmap().getPixel(50, 50));
		// Done returns RESULT_OK with a Uri under MyUtilities.tempDirPath, and the editor must
		// then show the magenta result.
		effects.findViewById(R.id.effect_done_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(effects).getResultCode());
		Intent result = shadowOf(effects).getResultIntent();
		assertEquals(MyUtilities.tempDirPath, new File(result.getData().getPath()).getParent());
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
		assertColor(Color.MAGENTA, photoPixel());
	}

	@Test
	public void aRecreatedEditorStillShowsAContentPhotoAndHandsItToTheEffects() throws Exception {
		// The shadow resolver serves the green JPEG's bytes for this content Uri, with a fresh
		// stream on each open.
		Uri content = Uri.parse("content://photos/5");
		byte[] jpeg = Files.readAllBytes(new File(photo).toPath());
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStreamSupplier(content, () -> new ByteArrayInputStream(jpeg));
		// recreate() destroys and rebuilds the editor, so the photo must be reloaded from the
		// content Uri, and that same Uri must be handed to the effects request.
		editor = Robolectric.buildActivity(ImageEditActivity.class, new Intent().setData(content)).setup().recreate().get();
		assertColor(Color.GREEN, photoPixel());
		click(R.id.effect_selector_button);
		assertEquals(content, shadowOf(editor).getNextStartedActivityForResult().intent.getData());
	}

	/**
	 * Lays the window out again and snapshots the main image view, then reads its pixel at the
	 * window centre.
	 */
	private int photoPixel() {
		layout();
		return BitmapUtils.takeshot(editor.findViewById(R.id.main_image_iv)).getPixel(360, 360);
	}

	private void click(int id) {
		editor.findViewById(id).performClick();
	}

	/**
	 * Each strip wraps its items in an inner ViewGroup at child 0, and position indexes into that
	 * inner group.
	 */
	private static void tapStrip(View strip, int position) {
		((ViewGroup) ((ViewGroup) strip).getChildAt(0)).getChildAt(position).performClick();
	}

	/**
	 * Measures and lays out the decor view at exactly 720x1280, so the drag points and pixel
	 * checks refer to fixed places.
	 */
	private void layout() {
		View decor = editor.getWindow().getDecorView();
		decor.measure(exactly(720), exactly(1280));
		decor.layout(0, 0, 720, 1280);
	}

	/**
	 * All three events share one timestamp. Equal start and end points make a tap, and different
	 * points make a drag.
	 */
	private static void drag(View view, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/**
	 * Passes when the summed absolute difference of red, green and blue is under 60, which leaves
	 * room for JPEG loss. For example, (229,57,53) against (220,60,50) gives 9+3+3=15. Alpha is
	 * not compared, and a failure reports the actual colour in hex.
	 */
	private static void assertColor(int expected, int actual) {
		int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
				+ Math.abs(Color.blue(expected) - Color.blue(actual));
		assertTrue(Integer.toHexString(actual), d < 60);
	}

	private static int exactly(int size) {
		return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
	}
}
