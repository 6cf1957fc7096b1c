/*
 * Checks that SwapImage keeps its own copy of the bitmap, scales it to the bound rectangle, places
 * it at that rectangle's corner and centres on it.
 */
package com.telsaria.crop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwapImageTest {

	@Test
	public void keepsCopyScaledToBoundTranslatedToCornerAndCentred() {
		Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.GREEN);
		SwapImage swap = new SwapImage(bitmap, new RectF(30, 40, 90, 70));
		// Repainting the source after construction shows the kept bitmap is a copy: it stays
		// green.
		bitmap.eraseColor(Color.RED);

		assertEquals(Color.GREEN, swap.getOriginalBitmap().getPixel(5, 5));
		Bitmap scaled = swap.getscaleBitmap();
		// The 20 x 10 bitmap is scaled to the 60 x 30 bound, three times each side, and pixel (59,
		// 29) is its last corner.
		assertEquals(60, scaled.getWidth());
		assertEquals(30, scaled.getHeight());
		assertEquals(Color.GREEN, scaled.getPixel(59, 29));
		float[] corner = { 0, 0 };
		swap.getMatrix().mapPoints(corner);
		assertArrayEquals(new float[] { 30, 40 }, corner, 0);
		// Centre of (30, 40, 90, 70): ((30 + 90) / 2, (40 + 70) / 2) = (60, 55).
		assertEquals(new PointF(60, 55), swap.getCentre());
	}
}
