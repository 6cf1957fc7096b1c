/*
 * Takes one photo through the picture-in-picture flow. A 320x320 checkerboard PNG is given as the
 * data of PipSelectActivity, whose grid tiles must each match the alpha of their PIP_IMAGES frame.
 * Choosing position 2 starts PipEditActivity with currentPipId 2 and the same Uri, and Done saves
 * into MyUtilities.dirPath and starts ShareActivity. spread then measures the saved picture: sharp
 * inside the frame window, flat grey outside.
 */
package com.solvonex.apps.beauty.camera.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.solvonex.apps.beauty.camera.AppHost;
import com.solvonex.apps.beauty.camera.R;
import com.solvonex.apps.beauty.camera.ShareActivity;
import com.solvonex.model.DrawableArray;
import com.solvonex.util.MyUtilities;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class PipTest {

	@Test
	public void pickedFrameShowsSharpPhotoInWindowOverBlurAndIsShared() throws Exception {
		new MyUtilities(null);
		Robolectric.setupContentProvider(PicassoProvider.class);
		Bitmap checker = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 320; y++)
			for (int x = 0; x < 320; x++)
				checker.setPixel(x, y, (x / 8 + y / 8) % 2 == 0 ? 0xff000000 : 0xffffffff);
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			checker.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri uri = Uri.fromFile(photo);
		Activity select = Robolectric.buildActivity(PipSelectActivity.class, new Intent().setData(uri)).setup().get();
		GridView grid = select.findViewById(R.id.shape_grid_chooser);
		assertEquals(DrawableArray.PIP_IMAGES.length, grid.getAdapter().getCount());
		for (int i = 0; i < DrawableArray.PIP_IMAGES.length; i++) {
			ImageView tile = (ImageView) grid.getChildAt(i);
			// Tiles load in the background, so the loop waits up to 100 rounds of a 20 ms sleep
			// plus idling before reading the drawable.
			for (int wait = 0; wait < 100 && tile.getDrawable() == null; wait++) {
				Thread.sleep(20);
				AppHost.idle(50);
			}
			Bitmap shown = ((BitmapDrawable) tile.getDrawable()).getBitmap();
			// The frame resource is scaled to the tile's size so the two can be compared pixel by
			// pixel.
			Bitmap frame = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(
					RuntimeEnvironment.getApplication().getResources(), DrawableArray.PIP_IMAGES[i]),
					shown.getWidth(), shown.getHeight(), true);
			long off = 0;
			for (int y = 0; y < shown.getHeight(); y++)
				for (int x = 0; x < shown.getWidth(); x++)
					off += Math.abs((shown.getPixel(x, y) >>> 24) - (frame.getPixel(x, y) >>> 24));
			assertTrue("tile " + i, off < 20L * shown.getWidth() * shown.getHeight());
		}

		// Item position 2 must arrive as currentPipId 2; the -1 default would show a missing
		// extra.
		grid.performItemClick(null, 2, 2);
		Intent edit = shadowOf(select).getNextStartedActivity();
		assertEquals(PipEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(2, edit.getIntExtra("currentPipId", -1));
		assertEquals(uri, edit.getData());

		PipEditActivity editor = Robolectric.buildActivity(PipEditActivity.class, edit).setup().get();
		editor.findViewById(R.id.pip_done_btn).performClick();
		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		File saved = new File(share.getStringExtra("final"));
		assertEquals(new File(MyUtilities.dirPath), saved.getParentFile());
		Bitmap shot = BitmapFactory.decodeFile(saved.getPath());
		// The saved picture keeps the photo's width of 320.
		assertEquals(320, shot.getWidth());
		// PIP_WINDOWS[2] spans x 100..220, y 60..260 of 320: sharp checkerboard inside only,
		// the photo's blurred mean (grey) outside.
		assertTrue(spread(shot, 160, 160) > 40);
		for (int[] p : new int[][] { { 30, 30 }, { 290, 160 }, { 160, 290 } }) {
			assertTrue(spread(shot, p[0], p[1]) < 4);
			// Outside the window, red must be within 20 of 128, halfway between the black and
			// white squares.
			assertEquals(128, shot.getPixel(p[0], p[1]) >> 16 & 0xff, 20);
		}
	}

	/** Mean absolute red difference between horizontal neighbours in a 16 x 16 patch. */
	private static int spread(Bitmap b, int cx, int cy) {
		// The patch runs from cx-8 to cx+7 and each pixel is compared with its right neighbour;
		// dividing by 256 (16 x 16) gives the mean. A black/white edge adds 255 and a flat area
		// about 0.
		int sum = 0;
		for (int y = cy - 8; y < cy + 8; y++)
			for (int x = cx - 8; x < cx + 8; x++)
				sum += Math.abs((b.getPixel(x, y) >> 16 & 0xff) - (b.getPixel(x + 1, y) >> 16 & 0xff));
		return sum / 256;
	}
}
