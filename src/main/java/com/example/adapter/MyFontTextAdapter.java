/*
 * Lists font samples. Each row is a plain TextView, reused when the list supplies one. It shows
 * the same sampleText in red at 16 sp, using the typeface loaded from the asset path at that
 * position.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter that shows the sample text in a TextView for each font asset of the list.
 */
public class MyFontTextAdapter extends BaseAdapter {

	String[] mFontArrayList;
	String sampleText;
	private Context context;

	public MyFontTextAdapter(Context context, String text, String[] array) {
		this.context = context;
		mFontArrayList = array;
		sampleText = text;
	}

	public int getCount() {
		return mFontArrayList.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView v = null;

		if (convertView == null) {
			v = new TextView(context);
		} else {
			v = (TextView) convertView;
		}

		// A Typeface is created from assets on every call, including for recycled rows. Each array
		// entry must name an existing font asset.
		Typeface myCasualTypeFace = Typeface.createFromAsset(context.getAssets(),
				mFontArrayList[position]);

		v.setText(sampleText);
		v.setTextColor(Color.RED);
		// Without a unit argument, setTextSize uses scaled pixels (sp).
		v.setTextSize(16);
		v.setTypeface(myCasualTypeFace);

		return v;
	}

}
