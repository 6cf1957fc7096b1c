/*
 * Robolectric tests drive the adjust screen on a 64x64 photo of the single colour (160,100,60),
 * written as a lossless PNG in the temp folder. move clicks a tool, sets its seek bar and calls
 * the bar's listener with fromUser true, as a user drag reports. preview and centre read the
 * bitmap being displayed. The tests check that each bar works from the untouched source, the
 * before and after toggle, confirmations for reset and for leaving, the square fit of the preview,
 * EXIF rotation, and saving the next numbered JPEG before opening the decorator.
 */
package com.solvonex.apps.beauty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessTest {
	/**
	 * The bars are listed in the same order as the centre values the reset test expects.
	 */
	private static final int[] BARS = { R.id.sbBright, R.id.sbContrast, R.id.sbTone, R.id.sbSaturation };
	private Bitmap source;
	/**
	 * Kept so the save test can take the editor through pause, stop and destroy.
	 */
	private ActivityController<ImageProcessActivity> controller;
	private ImageProcessActivity editor;

	/** Writes a 64x64 photo of one colour as Image_1.png into the temp folder and opens it. */
	@Before
	public void setUp() throws Exception {
		Robolectric.setupContentProvider(PicassoProvider.class);
		new MyUtilities(RuntimeEnvironment.getApplication());
		source = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.rgb(160, 100, 60));
		// Named Image_1.png; the save test then expects the edit as Image_2.jpg in the same
		// folder.
		File photo = new File(MyUtilities.tempDirPath, "Image_1.png");
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// PNG is lossless, so preview().sameAs(source) can demand an exact match.
			source.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		controller = Robolectric.buildActivity(ImageProcessActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(photo))).setup();
		editor = controller.get();
	}

	private Bitmap preview() {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.ivImage)).getDrawable()).getBitmap();
	}

	private int centre() {
		return preview().getPixel(32, 32);
	}

	/** Taps the bar's tool and drags the bar to progress, as the user does. */
	private void move(int tool, int barId, int progress) {
		editor.findViewById(tool).performClick();
		SeekBar bar = editor.findViewById(barId);
		bar.setProgress(progress);
		// setProgress alone does not report a user change here, so the listener is called directly
		// with fromUser true.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
	}

	/**
	 * Largest channel minus smallest, a rough saturation measure. For the source (160,100,60) it
	 * gives 160-60=100.
	 */
	private static int spread(int c) {
		return Math.max(Color.red(c), Math.max(Color.green(c), Color.blue(c)))
				- Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c)));
	}

	/**
	 * Returns the hue in degrees, from 0 up to 360.
	 */
	private static float hue(int c) {
		float[] hsv = new float[3];
		Color.colorToHSV(c, hsv);
		return hsv[0];
	}

	/**
	 * Checks the latest alert's message, presses its positive button and idles the main looper, so
	 * any work the button posts has run before the caller asserts.
	 */
	private AlertDialog confirm(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void eachBarTurnsThePreviewFromTheUntouchedSource() {
		assertTrue(preview().sameAs(source));
		int c = Color.rgb(160, 100, 60);

		// Brightness is neutral at 100, and 150 lifts every channel, taking red from 160 past 200.
		// Moving back to 100 must restore the source exactly, so the preview is rebuilt from the
		// source and not from the previous preview.
		move(R.id.brightness_btn, R.id.sbBright, 150);
		int bright = centre();
		assertTrue(Color.red(bright) > 200 && Color.green(bright) > 140 && Color.blue(bright) > 100);
		move(R.id.brightness_btn, R.id.sbBright, 100);
		assertTrue(preview().sameAs(source));

		// Contrast at 150 pushes channels away from the middle: red above 170 and blue below 40.
		move(R.id.contrast_btn, R.id.sbContrast, 150);
		assertTrue(Color.red(centre()) > 170 && Color.blue(centre()) < 40);
		move(R.id.contrast_btn, R.id.sbContrast, 100);

		// Saturation is neutral at 7. A value of 14 must widen the spread of 100 by more than 30,
		// and 0 must narrow it by more than 30.
		move(R.id.saturation_btn, R.id.sbSaturation, 14);
		assertTrue(spread(centre()) > spread(c) + 30);
		move(R.id.saturation_btn, R.id.sbSaturation, 0);
		assertTrue(spread(centre()) < spread(c) - 30);
		move(R.id.saturation_btn, R.id.sbSaturation, 7);
		assertTrue(preview().sameAs(source));

		// Tone at 150 must shift the hue by more than 45 degrees, and 100 must restore the source.
		move(R.id.tone_btn, R.id.sbTone, 150);
		assertTrue(Math.abs(hue(centre()) - hue(c)) > 45);
		move(R.id.tone_btn, R.id.sbTone, 100);
		assertTrue(preview().sameAs(source));
	}

	@Test
	public void beforeShowsTheSourceAndLocksTheBarsAfterShowsTheEdit() {
		move(R.id.brightness_btn, R.id.sbBright, 150);
		Bitmap edited = preview();

		// Before shows the source and disables Save and all four bars, so nothing can change while
		// the original is on screen.
		editor.findViewById(R.id.btnImageBefore).performClick();
		assertTrue(preview().sameAs(source));
		assertFalse(editor.findViewById(R.id.btnImageSave).isEnabled());
		for (int bar : BARS)
			assertFalse(editor.findViewById(bar).isEnabled());

		// After must bring back the same edited bitmap and re-enable everything.
		editor.findViewById(R.id.btnImageAfter).performClick();
		assertTrue(preview().sameAs(edited));
		assertTrue(editor.findViewById(R.id.btnImageSave).isEnabled());
		for (int bar : BARS)
			assertTrue(editor.findViewById(bar).isEnabled());
	}

	@Test
	public void resetAndLeaveAskFirst() {
		move(R.id.brightness_btn, R.id.sbBright, 150);
		move(R.id.tone_btn, R.id.sbTone, 150);

		editor.findViewById(R.id.btnImageReset).performClick();
		// Confirming a reset returns the bars to 100, 100, 100 and 7 and keeps the screen open.
		// After then shows the source, because the edit is gone.
		confirm("Are you sure to reset All setting to initial position");
		assertTrue(preview().sameAs(source));
		int[] centres = { 100, 100, 100, 7 };
		for (int i = 0; i < BARS.length; i++)
			assertEquals(centres[i], ((SeekBar) editor.findViewById(BARS[i])).getProgress());
		assertFalse(editor.isFinishing());
		editor.findViewById(R.id.btnImageAfter).performClick();
		assertTrue(preview().sameAs(source));

		editor.onBackPressed();
		// Back asks before leaving, and confirming finishes the screen.
		confirm("Are you sure to leave the editor");
		assertTrue(editor.isFinishing());
	}

	@Test
	public void previewShowsTheWholeSquareInTheSpaceGivenAndAMissingFileLeavesTheScreenUp() {
		View preview = editor.findViewById(R.id.ivImage);
		View area = (View) preview.getParent();
		// The preview must be a square whose side is the parent's shorter side. The parent must be
		// wider than it is tall, so the check does not pass trivially.
		int side = Math.min(area.getWidth(), area.getHeight());
		assertTrue(side > 0 && side < area.getWidth());
		assertEquals(side, preview.getWidth());
		assertEquals(side, preview.getHeight());

		ImageProcessActivity missing = Robolectric.buildActivity(ImageProcessActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(MyUtilities.tempDirPath, "gone.png")))).setup().get();
		// A missing file gives a toast and a drawable with no bitmap, and the screen stays open.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The file doesnot exist"));
		assertNull(((BitmapDrawable) ((ImageView) missing.findViewById(R.id.ivImage)).getDrawable()).getBitmap());
		assertFalse(missing.isFinishing());
	}

	@Test
	public void aPhotoTaggedToTurn270IsShownTurned() throws Exception {
		File photo = new File(MyUtilities.tempDirPath, "turned.jpg");
		// A 64x32 landscape bitmap tagged ORIENTATION_ROTATE_270 must be shown turned a quarter
		// turn, so the preview is 64 tall.
		BitmapUtil.saveBitmapToFile(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888), photo.getPath());
		ExifInterface exif = new ExifInterface(photo.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_270);
		exif.saveAttributes();
		editor = Robolectric.buildActivity(ImageProcessActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(photo))).setup().get();
		assertEquals(64, preview().getHeight());
	}

	@Test
	public void saveWritesTheEditAsTheNextNumberedJpegAndOpensItsEditor() throws Exception {
		move(R.id.brightness_btn, R.id.sbBright, 150);
		int edited = centre();

		editor.findViewById(R.id.btnImageSave).performClick();
		BitmapUtils.takeshot(editor.getWindow().getDecorView()); // the closing screen is still drawn
		// Takes the saving editor through pause, stop and destroy before the output is inspected.
		controller.pause().stop().destroy();

		// The edit must be saved as the next number after Image_1, in JPEG form.
		File saved = new File(MyUtilities.tempDirPath, "Image_2.jpg");
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(ImageEditActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(saved.getPath(), next.getData().getPath());
		assertTrue(editor.isFinishing());
		// JPEG is lossy, so each channel only has to come within 4 of the displayed edit.
		int written = BitmapFactory.decodeStream(new FileInputStream(saved)).getPixel(32, 32);
		assertTrue(Math.abs(Color.red(written) - Color.red(edited)) < 4
				&& Math.abs(Color.green(written) - Color.green(edited)) < 4
				&& Math.abs(Color.blue(written) - Color.blue(edited)) < 4);

		// The decorator opened from the forwarded intent must show the saved 64-pixel-wide photo.
		ImageEditActivity opened = Robolectric.buildActivity(ImageEditActivity.class, next).setup().get();
		assertEquals(64, ((ImageView) opened.findViewById(R.id.main_image_iv)).getDrawable().getIntrinsicWidth());
	}
}
