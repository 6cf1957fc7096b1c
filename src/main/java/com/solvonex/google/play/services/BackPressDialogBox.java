/*
 * Shows a centered exit dialog with three buttons and a smart banner, built from its layout as
 * soon as it is constructed. The Activity passed in must also implement BackPressDialogInterface,
 * because the Exit and More buttons forward to that activity's callbacks. Cancel closes the dialog
 * itself. Whenever the dialog window loses focus, a task posted for 500 ms later closes the dialog
 * and asks the banner to load again.
 */
package com.solvonex.google.play.services;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.solvonex.app.promotion.smartbanner.lib.AdSmartBannerView;

public class BackPressDialogBox extends Dialog implements View.OnClickListener {

	Button back_cancle, back_exit, back_more;
	Activity context;
	BackPressDialogInterface activity;
	AdSmartBannerView adSmartBanner;

	public BackPressDialogBox(Activity context) {
		super(context);
		this.context = context;
		// The cast throws ClassCastException for an activity that does not implement
		// BackPressDialogInterface, so only such activities can build this dialog.
		activity = (BackPressDialogInterface) context;
		initDialogContent();
	}

	public void initDialogContent() {
		getWindow().setGravity(Gravity.CENTER);
		this.setTitle("Are you Sure to Exit App ?");
		// The content view must be set before the findViewById calls below, which search only the
		// dialog's own views.
		setContentView(R.layout.backpress_dialogbox);
		back_cancle = (Button) findViewById(R.id.back_cancle);
		back_exit = (Button) findViewById(R.id.back_exit);
		back_more = (Button) findViewById(R.id.back_more);
		adSmartBanner = (AdSmartBannerView) findViewById(R.id.smartbanner);

		back_cancle.setOnClickListener(this);
		back_exit.setOnClickListener(this);
		back_more.setOnClickListener(this);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!hasFocus) {
			// Dismiss the dialog and reload the banner once focus is lost
			clickAd();
		}
	}

	public void clickAd() {
		// A Handler built with no arguments posts to the looper of the current thread, so the
		// Runnable runs back on the thread that saw the focus change.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
				adSmartBanner.loadSmartBanner();
			}
		}, 500);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; clicks from any other view are ignored.
		int id = v.getId();
		if (id == R.id.back_cancle) {
			dismiss();
		} else if (id == R.id.back_exit) {
			activity.onExitClick();
		} else if (id == R.id.back_more) {
			activity.onMoreClick();
		}
	}

}
