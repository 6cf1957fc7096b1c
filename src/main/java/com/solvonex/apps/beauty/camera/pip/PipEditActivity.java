/*
 * onCreate reads the screen width and decodes the intent's photo sampled for that square. It then
 * builds the three layers with the "currentPipId" extra and adds the banner and interstitial ads.
 * compose and the click handler share mSquareFl and mSize, and both are set in onCreate before
 * compose runs. A click snapshots the square, saves it as a JPEG with the next free name in the
 * gallery folder, and hands the path to ShareActivity.
 */
package com.solvonex.apps.beauty.camera.pip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.util.lib.BitmapUtils;
import com.solvonex.apps.beauty.camera.BaseActivity;
import com.solvonex.apps.beauty.camera.R;
import com.solvonex.apps.beauty.camera.ShareActivity;
import com.solvonex.model.DrawableArray;
import com.solvonex.util.MyUtilities;

/**
 * PIP editor: a square of screen width holding the photo blurred as background, a sharp copy of
 * the photo inside the chosen frame's transparent window, and the frame on top. Done saves a
 * snapshot of the square and opens ShareActivity.
 */
public class PipEditActivity extends BaseActivity implements View.OnClickListener {

	/** The composed square (children: blurred background, sharp photo, frame). */
	private FrameLayout mSquareFl;
	/**
	 * Side of the square in pixels, taken from the screen width.
	 */
	private int mSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pipedit);
		mSize = getResources().getDisplayMetrics().widthPixels;
		mSquareFl = (FrameLayout) findViewById(R.id.pip_fl);
		findViewById(R.id.pip_done_btn).setOnClickListener(this);

		// Indexes both PIP_IMAGES and PIP_WINDOWS, so it must be 0 to 2. It defaults to 0 when the
		// extra is absent.
		int pipId = getIntent().getIntExtra("currentPipId", 0);
		// The intent's data uri must carry a readable file path.
		compose(BitmapUtils.decodeSampledBitmapFromFile(getIntent().getData().getPath(), mSize, mSize), pipId);
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id, false, true,
				false, true);
	}

	private void compose(Bitmap photo, int pipId) {
		int size = mSize;
		// Clears any earlier layers so that composing again does not stack them. Child order sets
		// the drawing order: background, then photo, then frame.
		mSquareFl.removeAllViews();

		// Blurred background: downscale to ~1/8, box blur, scale back up.
		int small = Math.max(1, size / 8);
		// The photo is cropped to a square first, so the blur keeps its proportions. With size
		// 1080, small is 135: three radius-2 passes average 5 x 5 blocks of a 135 px image.
		// Scaling back up to 1080 softens it further. The Math.max(1, ...) keeps tiny sizes from
		// giving a zero-sized bitmap.
		Bitmap bg = blur(Bitmap.createScaledBitmap(centerCrop(photo, size, size), small, small, true), 2, 3);
		ImageView bgIv = new ImageView(this);
		bgIv.setScaleType(ImageView.ScaleType.FIT_XY);
		bgIv.setImageBitmap(Bitmap.createScaledBitmap(bg, size, size, true));
		mSquareFl.addView(bgIv, new FrameLayout.LayoutParams(size, size));

		// Sharp photo inside the frame's window.
		float[] win = DrawableArray.PIP_WINDOWS[pipId];
		// Converts the window fractions to pixels. For pip_3 at size 1080: left = round(337.5) =
		// 338 and top = round(202.5) = 203.
		int left = Math.round(win[0] * size), top = Math.round(win[1] * size);
		// Right and bottom are rounded first and the left and top then subtracted, so the photo
		// edges meet the rounded window edges. For pip_3, w = 743 - 338 = 405 and h = 878 - 203 =
		// 675. The minimum of 1 keeps createBitmap from getting zero.
		int w = Math.max(1, Math.round(win[2] * size) - left), h = Math.max(1, Math.round(win[3] * size) - top);
		ImageView photoIv = new ImageView(this);
		photoIv.setScaleType(ImageView.ScaleType.FIT_XY);
		photoIv.setImageBitmap(centerCrop(photo, w, h));
		// TOP|LEFT gravity makes the margins offsets from the square's top-left corner.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, h, Gravity.TOP | Gravity.LEFT);
		lp.leftMargin = left;
		lp.topMargin = top;
		mSquareFl.addView(photoIv, lp);

		// Frame on top.
		ImageView frameIv = new ImageView(this);
		frameIv.setScaleType(ImageView.ScaleType.FIT_XY);
		// FIT_XY stretches the frame over the full square, so the window fractions line up with
		// the square's pixels.
		frameIv.setImageBitmap(BitmapUtils.decodeSampledBitmapFromResource(this, DrawableArray.PIP_IMAGES[pipId], size, size));
		mSquareFl.addView(frameIv, new FrameLayout.LayoutParams(size, size));
	}

	/** Scales and crops src around its centre to exactly w x h. */
	private static Bitmap centerCrop(Bitmap src, int w, int h) {
		int sw = src.getWidth(), sh = src.getHeight();
		int cw = sw, ch = sh;
		// Compares aspect ratios by cross-multiplying in long, which avoids int overflow. A source
		// wider than w:h keeps its full height and narrows the width; otherwise it keeps its full
		// width and shortens the height. Example: 4000 x 3000 into 405 x 675 gives 2,700,000 >
		// 1,215,000, so cw = 3000 * 405 / 675 = 1800.
		if ((long) sw * h > (long) sh * w) {
			cw = Math.max(1, (int) ((long) sh * w / h));
		} else {
			ch = Math.max(1, (int) ((long) sw * h / w));
		}
		// Centres the crop window. In the example x = (4000 - 1800) / 2 = 1100; integer halving
		// puts any odd pixel on the right or bottom.
		int x = (sw - cw) / 2, y = (sh - ch) / 2;
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Bitmap filtering smooths the scaling from the crop window to w x h.
		new Canvas(out).drawBitmap(src, new Rect(x, y, x + cw, y + ch), new Rect(0, 0, w, h),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}

	/** Box blur of the given radius, repeated passes times. */
	private static Bitmap blur(Bitmap src, int radius, int passes) {
		int w = src.getWidth(), h = src.getHeight();
		// Each pass reads a and writes b, so it never reads pixels it has already changed.
		int[] a = new int[w * h], b = new int[w * h];
		src.getPixels(a, 0, w, 0, 0, w, h);
		for (int p = 0; p < passes; p++) {
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int r = 0, g = 0, bl = 0, n = 0;
					// The window is clipped at the borders and n counts only pixels inside it.
					// With radius 2, a corner pixel averages 9 pixels and an inner pixel averages
					// 25.
					for (int yy = Math.max(0, y - radius); yy <= Math.min(h - 1, y + radius); yy++) {
						for (int xx = Math.max(0, x - radius); xx <= Math.min(w - 1, x + radius); xx++) {
							int c = a[yy * w + xx];
							r += (c >> 16) & 0xff;
							g += (c >> 8) & 0xff;
							bl += c & 0xff;
							n++;
						}
					}
					// Alpha is forced to opaque, so any transparency in the source is dropped.
					b[y * w + x] = 0xff000000 | (r / n) << 16 | (g / n) << 8 | (bl / n);
				}
			}
			// After the swap, a holds the latest pass, which is why a is copied out at the end.
			int[] t = a;
			a = b;
			b = t;
		}
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(a, 0, w, 0, 0, w, h);
		return out;
	}

	@Override
	public void onClick(View v) {
		// The snapshot includes the frame, so the saved file matches what is on screen.
		Bitmap bmp = BitmapUtils.takeshot(mSquareFl);
		MyUtilities util = new MyUtilities(this);
		// Saved as Image_n.jpg in the gallery folder, where n is the first free number; path is
		// the file's absolute path.
		String path = util.saveBitmap(bmp, util.incrementedFileName(MyUtilities.dirPath), "jpeg",
				MyUtilities.dirPath);
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra("final", path);
		startActivity(intent);
		// The interstitial shows after ShareActivity is started. Finishing removes this editor
		// from the back stack.
		showFullPage();
		finish();
	}
}
