/*
 * Supplies ViewPager pages, one for each drawable resource id in the array. For each position the
 * adapter inflates pager_item, sets that page's image and attaches the page to the container.
 * destroyItem detaches the same view again. The adapter keeps no page cache of its own.
 */
package com.example.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.androidcommonuse.R;

public class CustomPagerAdapter extends PagerAdapter {
    int[] mResources;
    Context mContext;
    LayoutInflater mLayoutInflater;

    public CustomPagerAdapter(Context context,int[] mResources) {
        mContext = context;
        this.mResources=mResources;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mResources.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key by identity, because instantiateItem returns the view itself as
        // the key. The cast assumes that pager_item's root is a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        imageView.setImageResource(mResources[position]);

        // Under the PagerAdapter contract, instantiateItem has to add the page to the container
        // itself before it returns.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
