/*
 * A full-screen translucent dialog that shows one image file, opened from the file path passed in.
 * A tap on the image closes it.
 */
package com.solvonex.apps.beauty.camera;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;

import com.android.custom.view.SquareImageView;

import java.io.File;

public class FullImageDialog extends Dialog implements View.OnClickListener{
	Context mContext;
	SquareImageView mFinalIv;
	String mFilePath;

	/**
	 * The file at mFilePath is shown through a file URI.
	 */
	public FullImageDialog(Context context,String mFilePath) {
		// The translucent no-title theme draws the dialog over the caller without a frame.
		super(context,android.R.style.Theme_Translucent_NoTitleBar);
		mContext=context;
		this.mFilePath=mFilePath;
		init(context);
	}

	public void init(final Context context){
		// The layout must be set before findViewById, or full_image_iv is not found.
		setContentView(R.layout.view_fullimage_dialog);
		getWindow().setGravity(Gravity.CENTER);
		mFinalIv=(SquareImageView) findViewById(R.id.full_image_iv);
		mFinalIv.setImageURI(Uri.fromFile(new File(mFilePath)));
		mFinalIv.setOnClickListener(this);
	}



@Override
public void dismiss() {
	super.dismiss();
}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only taps on the image close the dialog; other ids fall to the default case.
		case R.id.full_image_iv:
			dismiss();
		break;

		default:
			break;
		}
	}

}
