/*
 * Robolectric tests of CustomStickerClass on a RelativeLayout measured and laid out at exactly 600
 * x 600. Every test starts with sticker_4 added and centred. Tests feed gestures through the
 * parent's dispatchTouchEvent, then check pixels of a snapshot, the child count, or the children's
 * alpha. touch sends a down, a single move and an up, so every drag is one step. The last test
 * checks two FileUtil helpers instead of stickers.
 */
package com.evlalor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.android.util.lib.BitmapUtils;
import com.example.abner.stickerdemo.utils.FileUtil;
import com.solvonex.apps.beauty.camera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Stickers added through CustomStickerClass to a 600 x 600 parent; sticker_4 is a blue square
 * filling most of its 128 px. */
@RunWith(RobolectricTestRunner.class)
public class StickerTest {
	private RelativeLayout parent;
	private CustomStickerClass stickers;

	@Before
	public void addSticker() {
		// setup runs the activity through create, start and resume, which gives the views a
		// working context.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new RelativeLayout(activity);
		stickers = new CustomStickerClass(activity, parent);
		addSticker4();
	}

	private void addSticker4() {
		stickers.addStickerView(R.drawable.sticker_4);
		// The parent is laid out after every add, so the new child has bounds before it is drawn
		// or touched.
		layout();
	}

	private void layout() {
		parent.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 600, 600);
	}

	/** Scale 1, centre (300,300): delete handle at (236,236), scale/rotate handle at (364,364). */
	@Test
	public void drawsImageAndHandlesOnlyWhileInEdit() {
		Bitmap editing = draw();
		assertTrue(isBlue(editing.getPixel(300, 300)));
		// This pixel is near the delete handle at (236,236); red there shows the handles are drawn
		// while the sticker is in edit.
		assertTrue(isRed(editing.getPixel(228, 232)));

		// a new bubble (200 x 100 at the centre) takes the edit from the sticker
		stickers.addBubble();
		// The same pixel is now fully transparent: the handles went away when the bubble took the
		// edit.
		assertEquals(0, Color.alpha(draw().getPixel(228, 232)));
		// A tap where the delete handle was no longer deletes anything, so both the sticker and
		// the bubble stay.
		touch(236, 236, 236, 236);
		assertEquals(2, parent.getChildCount());
	}

	@Test
	public void dragMovesTheSticker() {
		// Drags from the sticker's centre by (+100, +50).
		touch(300, 300, 400, 350);

		Bitmap moved = draw();
		assertTrue(isBlue(moved.getPixel(400, 350)));
		// The old centre is now transparent, so the sticker moved rather than grew.
		assertEquals(0, Color.alpha(moved.getPixel(300, 300)));
	}

	@Test
	public void cornerHandleScalesAndRotates() {
		// twice the distance from the centre, 45 degrees further round
		touch(364, 364, 300, 300 + 181);

		Bitmap turned = draw();
		// A centred square reaches farther along its diagonals than along its axes. An upright
		// square covering (415,300) would therefore also cover (375,375). Blue at the axis point
		// and clear at the diagonal point shows the square turned.
		assertTrue(isBlue(turned.getPixel(415, 300)));
		assertEquals(0, Color.alpha(turned.getPixel(375, 375)));
	}

	@Test
	public void deleteHandleRemovesTheSticker() {
		touch(236, 236, 236, 236);

		// The delete handle removes the sticker's view from the parent.
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void barTransparencyDrawsTheStickerAtThatAlphaOnce() {
		parent = new RelativeLayout(parent.getContext());
		// The three-argument constructor links the stickers to a SeekBar, so the test replaces
		// both the parent and the stickers.
		stickers = new CustomStickerClass(parent.getContext(), parent, new SeekBar(parent.getContext()));
		addSticker4();
		stickers.setVisibility(50);
		// Bar value 50 gives alpha 0.65, about 166 of 255 (tolerance 2). Drawing the sticker twice
		// at that alpha would composite to about 224.
		assertEquals(166, Color.alpha(draw().getPixel(300, 300)), 2);
	}

	/** The bubble (200 x 100 at the centre) lies over the sticker's middle, not its top (y 240). */
	@Test
	public void barSetsTheLastTappedItemOverItsWholeRange() {
		SeekBar bar = new SeekBar(parent.getContext());
		parent = new RelativeLayout(parent.getContext());
		stickers = new CustomStickerClass(parent.getContext(), parent, bar);
		addSticker4();
		stickers.addBubble();
		layout();
		View sticker = parent.getChildAt(0), bubble = parent.getChildAt(1);
		// Half the bar's range sets only the bubble, the last item added. It gets 0.3 + 0.7 * 0.5
		// = 0.65.
		stickers.setVisibility(bar.getMax() / 2);
		assertEquals(0.65f, bubble.getAlpha(), 0.01f);

		// (300,240) lies inside the sticker's top but above the bubble, which spans y 250 to 350.
		// So the sticker becomes the item the bar changes.
		touch(300, 240, 300, 240);
		stickers.setVisibility(0);
		// The bar's lowest value gives the sticker 0.3, and the bubble keeps its 0.65.
		assertEquals(0.3f, sticker.getAlpha(), 0.01f);
		assertEquals(0.65f, bubble.getAlpha(), 0.01f);

		// The centre lies where the bubble covers the sticker, so this tap selects the bubble.
		// Selecting alone leaves its alpha at 0.65.
		touch(300, 300, 300, 300);
		assertEquals(0.65f, bubble.getAlpha(), 0.01f);
		stickers.setVisibility(100);
		// The top of the bar gives 1, while the sticker keeps 0.3 from before.
		assertEquals(1f, bubble.getAlpha(), 0.01f);
		assertEquals(0.3f, sticker.getAlpha(), 0.01f);
	}

	@Test
	public void fileUtilDeletesAFileAndGivesNoUriWithoutAFile() throws Exception {
		File file = File.createTempFile("sticker", ".png");
		FileUtil.fileDelete(parent.getContext(), file);
		assertFalse(file.exists());
		// No uri comes back for type 3 with the folder "Temp".
		assertNull(FileUtil.getOutputMediaFileUri(3, "Temp"));
	}

	private void touch(float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// All three events share one down time; the single move 10 ms later is the entire drag.
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	private Bitmap draw() {
		return BitmapUtils.takeshot(parent);
	}

	private static boolean isBlue(int c) {
		// Alpha must be exactly 255, so a partly transparent blue fails this check.
		return Color.blue(c) > 200 && Color.red(c) < 100 && Color.alpha(c) == 255;
	}

	private static boolean isRed(int c) {
		// Alpha is not checked; only the colour identifies the delete handle.
		return Color.red(c) > 200 && Color.green(c) < 80;
	}
}
