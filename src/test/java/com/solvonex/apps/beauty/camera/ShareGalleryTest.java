/*
 * Tests the share screen and the gallery on pictures saved as 100x100 blue bitmaps into
 * MyUtilities.dirPath. ShareActivity gets the picture path as the extra "final", shows the picture
 * and sends it to a chosen package or through a chooser. The gallery lists the folder as tiles,
 * tracks which tiles are checked, and either hands one checked path to ShareActivity or deletes
 * every checked file.
 */
package com.solvonex.apps.beauty.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.solvonex.util.BitmapUtil;
import com.solvonex.util.MyUtilities;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareGalleryTest {
	/**
	 * Save folder, created before each test and filled by picture.
	 */
	private File dir;

	@Before
	public void folders() {
		// Picasso gets its context through this provider, so it must be set up before a screen
		// loads images.
		Robolectric.setupContentProvider(PicassoProvider.class);
		// Building MyUtilities with the application sets dirPath, which the next line reads.
		new MyUtilities(RuntimeEnvironment.getApplication());
		dir = new File(MyUtilities.dirPath);
		dir.mkdirs();
	}

	@Test
	public void shareShowsPictureFullViewAndRateDialog() {
		ShareActivity share = openShare(picture("Image_1.jpg"));

		// After idling, the rate dialog's negative button must open this app's store details page.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Love it!"
		AppHost.idle(0);
		Intent store = shadowOf(share).getNextStartedActivity();
		assertEquals("market://details?id=" + share.getPackageName(), store.getDataString());

		ImageView picture = share.findViewById(R.id.ivShareImage);
		// The centre pixel must be near pure blue (blue above 240, red plus green below 20), which
		// shows the file named in "final" is displayed; the margin allows for JPEG loss.
		int shown = ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(50, 50);
		assertTrue(Color.blue(shown) > 240 && Color.red(shown) + Color.green(shown) < 20);
		share.findViewById(R.id.plus_sign).performClick();
		Dialog full = ShadowDialog.getLatestDialog();
		assertTrue(full instanceof FullImageDialog && full.isShowing());
		// Tapping the full image closes its dialog.
		full.findViewById(R.id.full_image_iv).performClick();
		assertFalse(full.isShowing());
	}

	@Test
	public void shareButtonsSendTheImageToTheirAppOrSayItIsMissing() {
		File file = picture("Image_1.jpg");
		ShareActivity share = openShare(file);
		int[] buttons = { R.id.share_on_whatsapp, R.id.share_on_twitter, R.id.share_on_instagram };
		String[] apps = { "com.whatsapp", "com.twitter.android", "com.instagram.android" };
		for (int i = 0; i < apps.length; i++) {
			share.findViewById(buttons[i]).performClick();
			// With the target package missing, nothing is started and a toast ending in " is not
			// installed" is shown.
			assertNull(shadowOf(share).getNextStartedActivity());
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith(" is not installed"));

			PackageInfo app = new PackageInfo();
			app.packageName = apps[i];
			// Registering the package with the shadow PackageManager makes the next click send
			// straight to it.
			shadowOf(share.getPackageManager()).installPackage(app);
			share.findViewById(buttons[i]).performClick();
			Intent send = shadowOf(share).getNextStartedActivity();
			assertSent(file, send);
			// The send intent must name that package, so it bypasses the chooser.
			assertEquals(apps[i], send.getPackage());
		}

		share.findViewById(R.id.share_on_others).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertSent(file, chooser.getParcelableExtra(Intent.EXTRA_INTENT));
	}

	@Test
	public void galleryChecksSharesAndDeletesPictures() throws Exception {
		for (int n = 1; n <= 3; n++) {
			picture("Image_" + n + ".jpg");
		}
		// Tile positions are expected to follow this listing order, which is why listed[1] is the
		// path shared after tile 1 is left checked.
		File[] listed = dir.listFiles();
		Activity launcher = AppHost.startLauncher().get();
		launcher.findViewById(R.id.app_gallery).performClick();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		GridView grid = gallery.findViewById(R.id.gallery_grid_view);
		View share = gallery.findViewById(R.id.share_us);
		assertEquals(3, tiles(gallery));

		// With tiles 1 and 2 checked, share is hidden; tapping 2 again unchecks it, and with only
		// tile 1 checked, share becomes visible.
		tap(grid, 1);
		tap(grid, 2);
		assertEquals(View.INVISIBLE, share.getVisibility());
		tap(grid, 2);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		Intent shown = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(listed[1].getAbsolutePath(), shown.getStringExtra("final"));

		// Tile 1 is still checked, so checking tile 0 and deleting removes both files, leaving
		// only listed[2] and one tile.
		tap(grid, 0);
		gallery.findViewById(R.id.delete_us).performClick();
		assertArrayEquals(new String[] { listed[2].getName() }, dir.list());
		assertEquals(1, tiles(gallery));
	}

	@Test
	public void emptyGalleryShowsNoTilesAndAsksToSelect() {
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		// The gallery is started straight from the class, with no launcher intent and no pictures
		// written.
		assertEquals(0, tiles(gallery));

		gallery.findViewById(R.id.share_us).performClick();
		gallery.findViewById(R.id.delete_us).performClick();
		assertNull(shadowOf(gallery).getNextStartedActivity());
		// Share and delete with nothing checked each show a toast and start nothing, so the count
		// is 2.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("Please Select Image", ShadowToast.getTextOfLatestToast().trim());
	}

	private File picture(String name) {
		// Every picture is the same solid blue, so the share screen's pixel check does not depend
		// on which file is shown.
		Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		File file = new File(dir, name);
		BitmapUtil.saveBitmapToFile(blue, file.getAbsolutePath());
		return file;
	}

	private static ShareActivity openShare(File file) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("final", file.getAbsolutePath());
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	private static void assertSent(File file, Intent send) {
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	private static int tiles(Activity activity) {
		// A GridView creates its child views only during layout, so the decor is measured and laid
		// out at 720x1280 before the children are counted.
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		return ((GridView) activity.findViewById(R.id.gallery_grid_view)).getChildCount();
	}

	private static void tap(GridView grid, int position) {
		// The laid-out child is passed as the clicked view, so tiles must be laid out first.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}
}
