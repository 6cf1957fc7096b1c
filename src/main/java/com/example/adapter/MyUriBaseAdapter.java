/*
 * Shows image files as grid thumbnails. Each cell is an ImageView into which Picasso decodes the
 * file down to a dime square, with the launcher icon as a placeholder. Both constructors call init
 * to compute dime from the screen height. getItem returns the file's absolute path instead of the
 * position.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.androidcommonuse.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class MyUriBaseAdapter extends BaseAdapter {
    private int dime;
    public File[] files;

    private Context mContext;

    /**
     * This constructor leaves files unset. files must be assigned through the public field before
     * use, because getCount reads files.length.
     */
    public MyUriBaseAdapter(Context context) {
        mContext = context;
        init();
    }

    public MyUriBaseAdapter(Context context, File[] fileList) {
        mContext = context;
        this.files = fileList;
        init();
    }

    public void init() {
        Display device = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        device.getSize(size);
        // For example, on a 1280 px tall screen: 60*1280/800 = 96 px.
        dime = (60 * (size.y)) / 800;  /* density  pixel*/
    }

    public int getCount() {
        return files.length;
    }

    public Object getItem(int position) {
        return files[position].getAbsolutePath();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // New ImageViews get no layout params here. The thumbnail size comes only from Picasso's
        // resize and centerCrop.
        if (convertView == null)
            imageView = new ImageView(mContext);
        else
            imageView = (ImageView) convertView;

        /*.resize(dime, dime).centerCrop() down samples the bitmap to the required size.*/
        Picasso.get()
                .load(files[position])
                .resize(dime, dime)
                .centerCrop()
                .placeholder(R.drawable.ic_launcher)
                .into(imageView);

        return imageView;
    }
}
