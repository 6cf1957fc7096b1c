package com.android.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.solvonex.app.promotion.lib.util.Util;

import java.io.File;

/**
 * Sends the image to the option's app, or through a chooser for Others. A Uri with no scheme is
 * taken as a file path.
 */
public class ShareAppListener implements View.OnClickListener {
	private final Activity activity;
	private final Uri imageUri;
	private final ShareOption option;

	public ShareAppListener(Activity activity, Uri imageUri, ShareOption option) {
		this.activity = activity;
		this.imageUri = imageUri.getScheme() == null ? Uri.fromFile(new File(imageUri.toString())) : imageUri;
		this.option = option;
	}

	@Override
	public void onClick(View v) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/*");
		share.putExtra(Intent.EXTRA_STREAM, imageUri);
		if (option == ShareOption.Others) {
			activity.startActivity(Intent.createChooser(share, "Share image"));
		} else if (Util.isPackageInstalled(activity, option.packageName)) {
			share.setPackage(option.packageName);
			activity.startActivity(share);
		} else {
			Toast.makeText(activity, option + " is not installed", Toast.LENGTH_SHORT).show();
		}
	}
}
