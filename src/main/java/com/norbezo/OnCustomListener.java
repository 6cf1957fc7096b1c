package com.norbezo;

import android.view.View;

/**
 * Item clicks of a HorizontalGallery: the gallery, the item view and its position.
 */
public interface OnCustomListener {
	void onItemClick(View parent, View view, int position);
}
