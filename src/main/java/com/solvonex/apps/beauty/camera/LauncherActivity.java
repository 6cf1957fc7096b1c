/*
 * Home screen: onCreate looks up five image buttons and routes their clicks to one switch, then
 * creates the static MyUtilities and passes the dirPath and tempDirPath folders to
 * makeAppDirectory. Start, settings and gallery open their screens and then call showFullPage;
 * share and more call helpers and open no screen here.
 */
package com.solvonex.apps.beauty.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.solvonex.util.MyUtilities;
import com.example.androidcommonuse.PlayStoreUtil;

public class LauncherActivity extends BaseActivity implements View.OnClickListener {
	ImageView appStart, appGallery, appShare, appMore, appSetting;
	/**
	 * Public and static, and replaced by a new instance each time this screen is created.
	 */
	public static MyUtilities mUtilities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		initializeObject(LauncherActivity.this);
		mUtilities = new MyUtilities(LauncherActivity.this);
		mUtilities.makeAppDirectory(LauncherActivity.this,
				MyUtilities.dirPath);
		// tempDirPath is the folder the image editor saves into, so it is set up here at launch.
		mUtilities.makeAppDirectory(LauncherActivity.this,
				MyUtilities.tempDirPath);
		adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl,
				R.string.addmob_full_screenadd_id, true, true, false, true);
	}

	public void initializeObject(Context con) {
		appStart = (ImageView) findViewById(R.id.app_start);
		appGallery = (ImageView) findViewById(R.id.app_gallery);
		appShare = (ImageView) findViewById(R.id.app_share);
		appMore = (ImageView) findViewById(R.id.app_more);
		appSetting = (ImageView) findViewById(R.id.app_setting);

		SetOnClickLister(appGallery);
		SetOnClickLister(appStart);
		SetOnClickLister(appShare);
		SetOnClickLister(appMore);
		SetOnClickLister(appSetting);
	}

	public void SetOnClickLister(View view) {
		// All five buttons share this activity as listener; onClick tells them apart by view id.
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.app_start:
			startActivity(new Intent(this, SelectOptionType.class));
			showFullPage();
			break;
		case R.id.app_setting:
			startActivity(new Intent(this, SettingActivity.class));
			showFullPage();
			break;
		case R.id.app_gallery:
			startActivity(new Intent(this, GalleryActivity.class));

			showFullPage();
			break;
		case R.id.app_share:
			PlayStoreUtil.shareOther(LauncherActivity.this);
			break;
		case R.id.app_more:
			moreApps("Example Studio Team");
			break;
		default:
			break;
		}
	}

}
