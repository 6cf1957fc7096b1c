/*
 * Builds grid cells for a list of TextViewModel items. Each cell is inflated from
 * text_view_inflator. In image mode it shows an image loaded by Picasso. In text mode it shows the
 * sample "ABC" in the item's font asset. A checkbox overlay appears when the item's flag is set.
 * The cell side, dime, is computed once from the given size and the screen height.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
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
import com.example.model.TextViewModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DrawableCheckBoxAdapter extends BaseAdapter {
    LayoutInflater layoutInflater;
    ArrayList<TextViewModel>mDrawerArray;
    private Context context;
    private int dime;

    static class ViewHolder {
        TextView text;

    }

    @SuppressLint("NewApi")
    public DrawableCheckBoxAdapter(Context context, ArrayList<TextViewModel>mDrawerArray, int size) {
        this.context = context;
        this.mDrawerArray=mDrawerArray;
        layoutInflater = LayoutInflater.from(context);
        /* density pixel*/
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display device = windowManager.getDefaultDisplay();
        Point ScreenSize = new Point();
        device.getSize(ScreenSize);
        // Scales the size by screen height relative to 800 px, with integer truncation. For
        // example, size 100 on a 1600 px tall screen gives 100*1600/800 = 200 px.
        dime = size * (ScreenSize.y) / 800;  /*density pixel*/

    }

    public int getCount() {
        return mDrawerArray.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the TextViewModel at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh view is inflated on every call, so each cell starts
        // from layout defaults and no visibility or params carry over from another position.
        convertView= layoutInflater.inflate(R.layout.text_view_inflator, null);
        RelativeLayout v= (RelativeLayout)convertView.findViewById(R.id.root_rl);

        TextView textView = (TextView) convertView.findViewById(R.id.current_tv);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.current_iv);
        ImageView imageViewCB = (ImageView) convertView.findViewById(R.id.current_cb);


                // Image mode wins: when both flags are set, only this branch runs. When neither is
                // set, both the text and image views keep their layout visibility.
                if(mDrawerArray.get(position).isEnableImageView()) {
                    textView.setVisibility(View.GONE);
                    v.setBackgroundResource(R.drawable.text_box);

                    // The view and the Picasso resize both use dime, so the decoded bitmap matches
                    // the square view.
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(dime, dime));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Picasso.get().load(mDrawerArray.get(position).getDrawableId()).resize(dime, dime).centerCrop().into(imageView);

                }else if(mDrawerArray.get(position).isEnableTextView()) {
                    imageView.setVisibility(View.GONE);
                    // In text mode the root layout, not the image, gets the dime square size.
                    v.setLayoutParams(new RelativeLayout.LayoutParams(dime, dime));
                    v.setBackgroundResource(R.drawable.text_box);

                    // getFontId must name a font file under assets. Creating the Typeface fails if
                    // that asset is missing.
                    Typeface typeFaceTwo = Typeface.createFromAsset(context.getAssets(), mDrawerArray.get(position).getFontId());
                    textView.setText("ABC");
                    textView.setTextColor(Color.BLACK);
                    textView.setTypeface(typeFaceTwo);
                    textView.setSingleLine(true);
                }
        if(mDrawerArray.get(position).isEnable_cb()){
            imageViewCB.setVisibility(View.VISIBLE);
            Picasso.get().load(R.drawable.checkbox).into(imageViewCB);
        }else{
                // INVISIBLE rather than GONE keeps the checkbox's space, so the cell layout stays
                // the same whether or not the item is selected.
                imageViewCB.setVisibility(View.INVISIBLE);
                imageViewCB.setEnabled(false);
        }


        return convertView;
    }
}
