package com.solvonex.model;

import com.solvonex.apps.beauty.camera.R;

/**
 * Static tables of the drawable resources, colours and font assets offered by the
 * editors: frames, stickers, PIP frames, shape masks, background textures and fonts.
 */
public class DrawableArray {

	/** Frames laid over a photo; index 0 is the "no frame" thumbnail. */
	public static final int[] FRAME_ARRAY = { R.drawable.frame_0, R.drawable.frame_1,
			R.drawable.frame_2, R.drawable.frame_3 };

	/** Stickers: one opaque shape each on a transparent background. */
	public static final int[] STICKER_ARRAY = { R.drawable.sticker_1, R.drawable.sticker_2,
			R.drawable.sticker_3, R.drawable.sticker_4 };

	/** PIP frames: a coloured ring around a transparent window (see {@link #PIP_WINDOWS}). */
	public static final int[] PIP_IMAGES = { R.drawable.pip_1, R.drawable.pip_2,
			R.drawable.pip_3 };

	/** Shape masks: one opaque shape on a fully transparent background. */
	public static final int[] SHAPE_IMAGES = { R.drawable.shape_1, R.drawable.shape_2,
			R.drawable.shape_3, R.drawable.shape_4 };

	/** Opaque background texture tiles. */
	public static final int[] BG_THUMB_ARRAY = { R.drawable.bg_1, R.drawable.bg_2,
			R.drawable.bg_3, R.drawable.bg_4 };

	/** Background colours, in the format accepted by {@code Color.parseColor}. */
	public static final String[] BG_COLOR = { "#ff0000", "#ff9800", "#ffeb3b", "#4caf50",
			"#2196f3", "#9c27b0", "#ffffff", "#000000" };

	/**
	 * Transparent window of each {@link #PIP_IMAGES} entry, as fractions
	 * {left, top, right, bottom} of the frame image's width and height.
	 * pip_2's window is a circle; the bounds are its bounding box, whose corners
	 * are hidden under the ring.
	 */
	public static final float[][] PIP_WINDOWS = {
			{ 0.25f, 0.25f, 0.75f, 0.75f },
			{ 0.25f, 0.25f, 0.75f, 0.75f },
			{ 0.3125f, 0.1875f, 0.6875f, 0.8125f } };

	/** Font files, as paths inside the assets folder. */
	public static String[] fontFileArray() {
		return new String[] { "fonts/DejaVuSansMono-Oblique.ttf",
				"fonts/DejaVuSansMono-BoldOblique.ttf", "fonts/DejaVuSerifCondensed-Bold.ttf" };
	}
}
