/*
 * Shows drawable resources as square ImageViews in a grid. dime is computed once from the
 * requested size and the screen height. Views are reused when the list supplies one. Picasso
 * decodes each resource down to a dime square, so no full-size bitmaps are held.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class MyBaseAdapter extends BaseAdapter {

    int[] drawableList;
    private int dime;

    private Context context;

    @SuppressLint("NewApi")
    public MyBaseAdapter(Context context, int[] array, int size) {

        this.context = context;
        this.drawableList = array;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display device = wm.getDefaultDisplay();
        Point pt = new Point();
        device.getSize(pt);
        // Integer scaling by screen height over 800. For example, size 120 on a 1280 px tall
        // screen gives 120*1280/800 = 192 px.
        dime = (size * (pt.y)) / 800;  // density independent pixel


    }

    public int getCount() {
        return drawableList.length;
    }

    public Object getItem(int position) {
        // Returns the position, not the resource id.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only new views get the square params and scale type. A recycled view already has them,
        // so only its image is reloaded.
        if (convertView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(dime, dime));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // The cast assumes that recycled views come from this adapter.
            imageView = (ImageView) convertView;
        }

/*.resize(dime, dime).centerCrop() down samples the bitmap to the required size.*/
        Picasso.get()
                .load(drawableList[position])
                .resize(dime, dime)
                .centerCrop()
                .into(imageView);

        return imageView;
    }

}
