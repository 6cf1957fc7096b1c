/*
 * Shows color swatches in a grid. Each cell comes from color_layout, with the root sized to a dime
 * square and filled with the color string at that position. A new cell hides its check icon. A
 * recycled cell only has its color replaced. dime is computed once from the requested size and the
 * screen height.
 */
package com.example.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.androidcommonuse.R;

public class MyBaseColorAdapter extends BaseAdapter {
    LayoutInflater inflater;
	String[] colorList;
	private Context context;
	private int dime;

@SuppressLint("NewApi")
public MyBaseColorAdapter(Context context, String[] array, int size) {
		this.context=context;
		colorList=array;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		WindowManager wm=(WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display device=wm.getDefaultDisplay();
		Point size2 = new Point();
		device.getSize(size2);
		// For example, size 80 on a 1600 px tall screen gives 80*1600/800 = 160 px.
		dime=(size*(size2.y))/800;  /* density pixel value*/


	}

	 public int getCount() {
	        return colorList.length;
	    }

	    public Object getItem(int position) {
	    	
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	View v = null;

	        if (convertView == null) {

	        	// Inflated with a null parent, so the swatch size comes from the explicit dime
	        	// params set on the next lines.
	        	v=inflater.inflate(R.layout.color_layout, null);
	        	RelativeLayout v1 = (RelativeLayout)v.findViewById(R.id.color_root);
	        	v1.setLayoutParams(new RelativeLayout.LayoutParams(dime, dime));
	        	// Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
	        	// IllegalArgumentException for other strings.
	        	v1.setBackgroundColor(Color.parseColor(colorList[position]));
	        	ImageView imageViewCB = (ImageView) v.findViewById(R.id.color_iv);
				// Only newly inflated cells hide the check icon. The recycled branch leaves the
				// icon's visibility unchanged.
				imageViewCB.setVisibility(View.INVISIBLE);

	        } else {

	            v = convertView;
	            // a recycled view still shows the color of its previous position
	            v.findViewById(R.id.color_root).setBackgroundColor(Color.parseColor(colorList[position]));
	        }

	        
	        return v;
	    }

}
