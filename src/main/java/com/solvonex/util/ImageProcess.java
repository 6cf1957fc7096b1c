package com.solvonex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * Colour adjustments of the adjust screen. Each returns a new bitmap and leaves the source as it
 * is; 0 for every value gives a copy of the source.
 */
public class ImageProcess {

	/**
	 * brightness -100..100 is added to each channel, contrast -1..1 scales around mid grey by
	 * 1 + contrast, and saturation s scales the colour by 1 + s / 10 below 0 (towards grey) and by
	 * 1 + (s - 1) / 10 above it: the bar's centre gives 1, which must leave the colour as 0 does.
	 */
	public static Bitmap applyBCS(Bitmap src, float brightness, float contrast, float saturation) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(Math.max(0f, 1f + (saturation > 0 ? saturation - 1 : saturation) / 10f));
		float scale = 1f + contrast;
		float offset = (1f - scale) * 127.5f + brightness;
		matrix.postConcat(new ColorMatrix(new float[] {
				scale, 0, 0, 0, offset,
				0, scale, 0, 0, offset,
				0, 0, scale, 0, offset,
				0, 0, 0, 1, 0 }));
		return apply(src, matrix);
	}

	/**
	 * Turns the hue by degree * 1.8 degrees, so -100..100 spans a whole turn.
	 */
	public static Bitmap doTintFilter(Bitmap src, int degree) {
		double angle = Math.toRadians(degree * 1.8);
		float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
		float lr = 0.213f, lg = 0.715f, lb = 0.072f;
		ColorMatrix matrix = new ColorMatrix(new float[] {
				lr + cos * (1 - lr) + sin * -lr, lg + cos * -lg + sin * -lg, lb + cos * -lb + sin * (1 - lb), 0, 0,
				lr + cos * -lr + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * -lb + sin * -0.283f, 0, 0,
				lr + cos * -lr + sin * -(1 - lr), lg + cos * -lg + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
				0, 0, 0, 1, 0 });
		return apply(src, matrix);
	}

	/**
	 * Draws src through the colour matrix into a new bitmap; a null src gives null.
	 */
	public static Bitmap apply(Bitmap src, ColorMatrix matrix) {
		if (src == null)
			return null;
		Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(result).drawBitmap(src, 0, 0, paint);
		return result;
	}
}
