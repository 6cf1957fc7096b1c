/*
 * Shows SettingFragment and copies two values from the default preferences into the private file
 * named by MAIN_PREFERENCES: the saving format under saving_format, default jpeg, and the quality
 * read from img_quality_preference, default medium, stored under picture_quality. The copy runs on
 * create, on Back and on finish, so the private file follows the latest choice.
 */
package com.solvonex.apps.beauty.camera;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class SettingActivity extends PreferenceActivity {
	public static final String PICTURE_QUALITY = "picture_quality";
	public static final String SAVING_FORMAT = "saving_format";
	public static final String MAIN_PREFERENCES = "pip_app_prefereces";
	SharedPreferences mSharedPreferences;
	SharedPreferences.Editor mEditor;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingFragment()).commit();
		mSharedPreferences = getSharedPreferences(MAIN_PREFERENCES,
				Context.MODE_PRIVATE);
		mEditor = mSharedPreferences.edit();
		init();

	}

	public void init() {
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		String savingFormat = sharedPreferences.getString(
				SAVING_FORMAT, "jpeg");
		String pictureQuality = sharedPreferences.getString(
				"img_quality_preference", "medium");
		mEditor.putString(SAVING_FORMAT, savingFormat);

		mEditor.putString(PICTURE_QUALITY, pictureQuality);
		// commit writes synchronously, so the copy is stored before the screen closes.
		mEditor.commit();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		init();
	}

	@Override
	public void finish() {
		super.finish();
		init();
	}
}
