/*
 * Stand-in for the AdMob SDK's banner view. It serves no ad: loadAd shows a plain "Ad" label in
 * its place, destroy removes it. See README.md.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	private AdSize adSize = AdSize.BANNER;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		removeAllViews();
		TextView label = new TextView(getContext());
		label.setText("Ad");
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.BLACK);
		label.setBackgroundColor(Color.LTGRAY);
		float density = getResources().getDisplayMetrics().density;
		addView(label, new LayoutParams((int) (adSize.width * density), (int) (adSize.height * density)));
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
		removeAllViews();
	}
}
