/*
 * Builds grid cells for a list of FileBaseModel items. Each cell is inflated from
 * text_view_inflator with the text hidden. It shows the file's thumbnail, which Picasso decodes to
 * a dime square. A checkbox overlay is added when the item is selected. dime is fixed at 160
 * scaled by screen height.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.androidcommonuse.R;
import com.example.model.FileBaseModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FileBaseAdapter extends BaseAdapter {

    LayoutInflater layoutInflater;
    ArrayList<FileBaseModel> mDrawerArray;
    private Context context;
    private int dime;

    @SuppressLint("NewApi")
    public FileBaseAdapter(Context context, ArrayList<FileBaseModel> mDraweArray) {

        this.context = context;
        this.mDrawerArray = mDraweArray;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display device = wm.getDefaultDisplay();
        Point size = new Point();
        device.getSize(size);
        // For example, on a 1920 px tall screen: 160*1920/800 = 384 px.
        dime = ((160 * (size.y)) / 800);  /*density pixel*/
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return mDrawerArray.size();
    }

    public Object getItem(int position) {
        // Returns the position rather than the FileBaseModel.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {


        // Inflating anew on each call ignores convertView. As a result, visibility changes made
        // for one position never appear on another.
        convertView = layoutInflater.inflate(R.layout.text_view_inflator, null);
        RelativeLayout v = (RelativeLayout) convertView.findViewById(R.id.root_rl);

        TextView textView = (TextView) convertView.findViewById(R.id.current_tv);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.current_iv);
        ImageView imageViewCB = (ImageView) convertView.findViewById(R.id.current_cb);


        textView.setVisibility(View.GONE);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(dime, dime));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (mDrawerArray.get(position).isEnable_cb()) {
            imageViewCB.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.gallery_checkbox).into(imageViewCB);
        } else {
            // INVISIBLE keeps the overlay's space, so the layout of selected and unselected cells
            // is the same.
            imageViewCB.setVisibility(View.INVISIBLE);
            imageViewCB.setEnabled(false);
        }
            /*.resize(dime, dime).centerCrop() down samples the bitmap to the required size.*/
            Picasso.get().load(mDrawerArray.get(position).getCurrentFile()).resize(dime, dime).centerCrop()
                    .into(imageView);

        // The returned view is a new inflation, never the recycled convertView.
        return convertView;
    }
}
