package com.solvonex.app.promotion.lib.backpress;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * Tiles of the two-column back-press list: the app's icon above its name.
 */
public class DoubleColumAdapter extends SingleColumAdapter {

	public DoubleColumAdapter(Context context, ArrayList<FullScreenBackModel> list) {
		super(context, list);
	}

	@Override
	int orientation() {
		return LinearLayout.VERTICAL;
	}
}
