/*
 * Robolectric tests of the adapters in com.example.adapter. Each test builds views through
 * getView, or instantiateItem for the pager, with one FrameLayout as parent. It then checks
 * visibilities, resource ids, typefaces and colours. Images arrive asynchronously through Picasso,
 * so waitFor polls until they show up. The setup registers Picasso's provider before each test.
 */
package com.example.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.androidcommonuse.R;
import com.example.model.FileBaseModel;
import com.example.model.TextViewModel;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
	/**
	 * Any font that loads to a typeface other than the default would serve here.
	 */
	private static final String FONT = "fonts/DejaVuSansMono-Oblique.ttf";
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Adapters inflate against this parent, and pager pages are added to it.
	 */
	private final ViewGroup parent = new FrameLayout(context);

	@Before
	public void picasso() {
		// Picasso.get takes its context from this provider, so the provider must be set up before
		// any adapter loads an image.
		Robolectric.setupContentProvider(PicassoProvider.class);
	}

	/** Lets Picasso's threads and the main looper run until done holds. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 100 rounds, each sleeping 50 ms of real time and advancing the main looper by 100
		// ms. That gives about 5 s of real time and 10 s of simulated time.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // Picasso batches by the clock
		}
		// Fails the test if the condition never held within the rounds.
		assertTrue(done.getAsBoolean());
	}

	private static boolean shows(ImageView view, int color) {
		// Any drawable other than a BitmapDrawable counts as not shown. Checking only pixel (0,0)
		// is enough for a solid-colour image.
		return view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == color;
	}

	private static ImageView image(View tile, int id) {
		return (ImageView) tile.findViewById(id);
	}

	@Test
	public void pagerAddsAPageForEachDrawableAndRemovesIt() {
		CustomPagerAdapter pager = new CustomPagerAdapter(context, new int[] { R.drawable.frame_1, R.drawable.frame_2 });
		// Two resources give two pages.
		assertEquals(2, pager.getCount());
		// Adds the page for position 1 to the parent and returns the key that isViewFromObject
		// matches to that page's view.
		Object page = pager.instantiateItem(parent, 1);
		assertTrue(pager.isViewFromObject(parent.getChildAt(0), page));
		// Page 1 shows frame_2, checked through the resource its drawable came from.
		assertEquals(R.drawable.frame_2,
				shadowOf(image(parent.getChildAt(0), R.id.imageView).getDrawable()).getCreatedFromResId());
		// destroyItem takes the page back out of the container.
		pager.destroyItem(parent, 1, page);
		assertEquals(0, parent.getChildCount());
	}

	@Test
	public void checkBoxTilesShowImageOrFontSampleAndCheckMark() throws Exception {
		// The first entry holds a drawable and the second a font path. The remaining arguments are
		// passed as the adapter's constructor expects.
		DrawableCheckBoxAdapter adapter = new DrawableCheckBoxAdapter(context, new ArrayList<>(Arrays.asList(
				new TextViewModel(true, R.drawable.frame_1, true), new TextViewModel(false, FONT, true))), 100);
		View imageTile = adapter.getView(0, null, parent);
		View fontTile = adapter.getView(1, null, parent);

		// The image tile hides the text sample, uses the text_box background and shows the check
		// view at once.
		assertEquals(View.GONE, imageTile.findViewById(R.id.current_tv).getVisibility());
		assertEquals(R.drawable.text_box, shadowOf(imageTile.getBackground()).getCreatedFromResId());
		ImageView check = image(imageTile, R.id.current_cb);
		assertEquals(View.VISIBLE, check.getVisibility());
		// The tile's image and check drawables arrive later, so the test polls for both.
		waitFor(() -> image(imageTile, R.id.current_iv).getDrawable() != null && check.getDrawable() != null);

		TextView sample = (TextView) fontTile.findViewById(R.id.current_tv);
		// The font tile shows "ABC" in the entry's font.
		assertEquals("ABC", sample.getText().toString());
		assertNotEquals(Typeface.DEFAULT, sample.getTypeface());
		// The font tile removes the image with GONE but keeps the check INVISIBLE, so the check
		// still takes up space.
		assertEquals(View.GONE, image(fontTile, R.id.current_iv).getVisibility());
		assertEquals(View.INVISIBLE, image(fontTile, R.id.current_cb).getVisibility());
	}

	@Test
	public void fileAdaptersShowThumbnailsOfTheFiles() throws Exception {
		// A 40 x 40 solid red PNG, so any pixel of a loaded thumbnail is red.
		Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		File file = new File(Environment.getExternalStorageDirectory(), "red.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		View tile = new FileBaseAdapter(context, new ArrayList<>(Arrays.asList(new FileBaseModel(true, file))))
				.getView(0, null, parent);
		// MyUriBaseAdapter takes a File[] and returns the ImageView itself as the cell.
		MyUriBaseAdapter byPath = new MyUriBaseAdapter(context, new File[] { file });
		ImageView thumb = (ImageView) byPath.getView(0, null, parent);

		// getItem gives the absolute path string rather than the File.
		assertEquals(file.getAbsolutePath(), byPath.getItem(0));
		assertEquals(View.VISIBLE, image(tile, R.id.current_cb).getVisibility());
		// Both thumbnails must show red, and the file tile's check must have its drawable.
		waitFor(() -> shows(image(tile, R.id.current_iv), Color.RED) && shows(thumb, Color.RED)
				&& image(tile, R.id.current_cb).getDrawable() != null);
	}

	@Test
	public void colourSwatchesAndTextRows() {
		// The second colour is a name rather than hex; "blue" gives Color.BLUE, and the swatch's
		// check view starts INVISIBLE.
		View swatch = new MyBaseColorAdapter(context, new String[] { "#00ff00", "blue" }, 60).getView(1, null, parent);
		assertEquals(Color.BLUE, ((ColorDrawable) swatch.findViewById(R.id.color_root).getBackground()).getColor());
		assertEquals(View.INVISIBLE, swatch.findViewById(R.id.color_iv).getVisibility());

		// The text adapters return the TextView itself as the cell.
		TextView row = (TextView) new MySimpleTextAdapter(context, new String[] { "a", "b" }).getView(1, null, parent);
		assertEquals("b", row.getText().toString());
		// MyFontTextAdapter shows its single sample text in each listed font.
		TextView font = (TextView) new MyFontTextAdapter(context, "Sample", new String[] { FONT }).getView(0, null, parent);
		assertEquals("Sample", font.getText().toString());
		assertNotEquals(Typeface.DEFAULT, font.getTypeface());
	}
}
