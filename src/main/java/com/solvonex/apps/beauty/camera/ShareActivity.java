/*
 * Displays a finished image whose file path arrives in the launching intent's "final" extra, and
 * offers ways to share it. initialization loads that path into the square preview and prepares a
 * centered dialog, shown when the plus sign is tapped. It also attaches one ShareAppListener per
 * target app, each built from the same path parsed as a Uri. A static helper removes a path
 * recursively by starting the rm command.
 */
package com.solvonex.apps.beauty.camera;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;

import com.android.custom.view.SquareImageView;
import com.android.sharing.ShareAppListener;
import com.android.sharing.ShareOption;

import java.io.File;
import java.io.IOException;

public class ShareActivity extends BaseActivity implements View.OnClickListener{

	BitmapDrawable shareDrawable;

	/*
	 * Main layout containing the image (square)
	 */
	private SquareImageView ivShareImage;

	private ImageView mPlusSign;
	
	FullImageDialog mFullImageDialog;
	
	private String mFilePath;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shareimage);

		initialization();
		
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id, false, true, true);

	}

	/*
	 * Initialization of shareDrawable and ivShareImage
	 */
	public void initialization() {
		ivShareImage = (SquareImageView) this.findViewById(R.id.ivShareImage);
		mFilePath = this.getIntent().getStringExtra("final");
		// The preview is decoded straight from the file at the given path rather than from a
		// resource.
		shareDrawable = new BitmapDrawable(getResources(), mFilePath);
		ivShareImage.setImageDrawable(shareDrawable);
		
		mPlusSign = (ImageView)findViewById(R.id.plus_sign);
		mPlusSign.setOnClickListener(this);
		
		mFullImageDialog = new FullImageDialog(this, mFilePath);
		// The dialog's window is sized to wrap its content and centered once here, before it is
		// ever shown.
		Window window = mFullImageDialog.getWindow();
     
		window.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);

		findViewById(R.id.share_on_whatsapp).setOnClickListener(
				new ShareAppListener(this, Uri.parse(mFilePath),
						ShareOption.WhatsApp));

		findViewById(R.id.share_on_twitter).setOnClickListener(
				new ShareAppListener(this, Uri.parse(mFilePath),
						ShareOption.Twitter));

		findViewById(R.id.share_on_instagram).setOnClickListener(
				new ShareAppListener(this, Uri.parse(mFilePath),
						ShareOption.Instagram));

		findViewById(R.id.share_on_others).setOnClickListener(
				new ShareAppListener(this, Uri.parse(mFilePath),
						ShareOption.Others));
	}

	/*
	 * Deletes the file or directory at the given path.
	 */
	public static void deleteFiles(String path) {

		File file = new File(path);

		// A missing path does nothing. exec only starts the process and returns without waiting
		// for it to finish.
		if (file.exists()) {
			// Pass the path as a single argument so spaces in it are kept
			String[] deleteCmd = { "rm", "-r", path };
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(deleteCmd);
			} catch (IOException e) {
			}

		}
	}

	@Override
	public void onClick(View v) {

		switch(v.getId()){
		// Only the plus sign is registered with this listener, so other ids match no case and are
		// ignored.
		case R.id.plus_sign:
			mFullImageDialog.show();
			break;
		}
	}

	
	
}
