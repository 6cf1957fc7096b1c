/*
 * Builds every cell in code and ignores convertView: a white, padded, centred LinearLayout holding
 * a 64 dp square icon and the app's name. Picasso fetches the icon into that view after getView
 * returns. The subclass only overrides orientation(), which stacks the two views instead of
 * placing them side by side.
 */
package com.solvonex.app.promotion.lib.backpress;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Rows of the back-press list: the app's icon beside its name.
 */
public class SingleColumAdapter extends BaseAdapter {
	final Context context;
	final ArrayList<FullScreenBackModel> list;

	public SingleColumAdapter(Context context, ArrayList<FullScreenBackModel> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so an id points to the same app only while the list is
		// unchanged.
		return position;
	}

	/**
	 * Package-private hook; DoubleColumAdapter returns VERTICAL here, and getView applies it to
	 * every cell.
	 */
	int orientation() {
		return LinearLayout.HORIZONTAL;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(orientation());
		item.setGravity(Gravity.CENTER);
		item.setPadding(10, 10, 10, 10);
		item.setBackgroundColor(Color.WHITE);
		// 64 dp in pixels: at density 2 the icon is 128 x 128 px.
		int size = (int) (64 * context.getResources().getDisplayMetrics().density);
		ImageView icon = new ImageView(context);
		item.addView(icon, new LinearLayout.LayoutParams(size, size));
		TextView name = new TextView(context);
		name.setText(list.get(position).getName());
		name.setTextColor(Color.BLACK);
		name.setPadding(10, 0, 10, 0);
		item.addView(name);
		// The load completes later, so a fresh cell first shows an empty icon next to its name.
		Picasso.get().load(list.get(position).getIcon()).into(icon);
		return item;
	}
}
