/*
 * Lists strings as plain TextViews. A recycled row is reused when one is given, and each row shows
 * red text at 18 sp.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Adapter that shows each string of the list in a TextView.
 */
public class MySimpleTextAdapter extends BaseAdapter {

	String[] drawableList;
	private Context context;

	public MySimpleTextAdapter(Context context, String[] array) {
		this.context = context;
		drawableList = array;
	}

	public int getCount() {
		return drawableList.length;
	}

	public Object getItem(int position) {
		// Returns the position rather than the string.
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
			// The cast assumes that every recycled view is a TextView created by this adapter.
			v = (TextView) convertView;
		}

		v.setText(drawableList[position]);
		v.setTextColor(Color.RED);
		v.setTextSize(18);

		return v;
	}

}
