/*
 * Horizontal scroller that lays out, in one row, every view an adapter returns, and reports taps
 * through OnCustomListener. All three constructors run viewCreate, which installs the single
 * LinearLayout child that setAdapter fills, and both scroll bars are hidden.
 */
package com.norbezo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalGallery extends HorizontalScrollView {

    Context context;
    LinearLayout layout;
    BaseAdapter adapter;
    OnCustomListener listener;

    public HorizontalGallery(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewCreate(context);
    }

    public HorizontalGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewCreate(context);
    }

    public HorizontalGallery(Context context) {
        super(context);
        viewCreate(context);
    }

    private void viewCreate(Context context) {
        this.context = context;
        layout = new LinearLayout(context);
        addView(layout);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Rebuilds the whole row instead of recycling views: it removes the old children and asks the
     * adapter for every position with a null convertView. Each view's id is set to its position,
     * so a tap on the third item reports id 2. The listener is read at tap time, so it may be set
     * before or after this call.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        layout.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object is shared by all children, and setMargins takes pixels, so every
        // item, the first included, gets a 10 px left gap.
        layoutParams.setMargins(10, 0, 0, 0);

        for (int i = 0; i < adapter.getCount(); i++) {
            final View mView = adapter.getView(i, null, layout);
            mView.setId(i);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(HorizontalGallery.this, mView, mView.getId());
                    }
                }
            });

            mView.setLayoutParams(layoutParams);
            layout.addView(mView);
        }
    }

    public void setCustomClickListner(OnCustomListener listener) {
        this.listener = listener;
    }
}
