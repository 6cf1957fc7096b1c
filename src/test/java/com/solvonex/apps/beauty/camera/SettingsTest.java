/*
 * Opens SettingActivity from the launcher and works its PreferenceFragment through the fragment's
 * ListView of preference rows. openSettings must run first, because it fills the settings and list
 * fields that click uses. One test checks that the chosen format and quality reach
 * MAIN_PREFERENCES when back is pressed. The other checks that rows 2, 3 and 4 share the app, open
 * its store page and show the save folder.
 */
package com.solvonex.apps.beauty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import com.example.androidcommonuse.PlayStoreUtil;
import com.solvonex.util.MyUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Both fields stay null until openSettings runs.
	 */
	private Activity settings;
	private ListView list;

	/** Opens Settings from the launcher; returns its fragment. */
	private PreferenceFragment openSettings() throws Exception {
		Activity launcher = AppHost.startLauncher().get();
		launcher.findViewById(R.id.app_setting).performClick();
		settings = Robolectric.buildActivity(SettingActivity.class,
				shadowOf(launcher).getNextStartedActivity()).setup().get();
		PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
				.findFragmentById(android.R.id.content);
		list = (ListView) fragment.getView().findViewById(android.R.id.list);
		return fragment;
	}

	/** Clicks the preference at that row; returns the dialog it shows, if any. */
	private AlertDialog click(int row) {
		// Clicking a list position reaches the preference in that row. If that row shows no
		// dialog, this still returns the latest one from an earlier click.
		list.performItemClick(null, row, row);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void chosenFormatAndQualityAreStoredOnLeaving() throws Exception {
		PreferenceFragment fragment = openSettings();
		((ListPreference) fragment.findPreference("saving_format")).setValue("png");
		((ListPreference) fragment.findPreference("img_quality_preference")).setValue("small");

		// Back must write the values into MAIN_PREFERENCES and finish. Quality is read under
		// picture_quality, not under the preference key img_quality_preference.
		settings.onBackPressed();

		SharedPreferences prefs = settings.getSharedPreferences(SettingActivity.MAIN_PREFERENCES, 0);
		assertEquals("png", prefs.getString("saving_format", null));
		assertEquals("small", prefs.getString("picture_quality", null));
		assertTrue(settings.isFinishing());
	}

	@Test
	public void shareRateAndSavedPathPreferences() throws Exception {
		View view = openSettings().getView();
		// The five rows put share at index 2, rate at 3 and the saved path at 4, which are the
		// rows the clicks below use; the ad view must be visible.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, view.findViewById(R.id.adView).getVisibility());

		click(2);
		Intent share = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		click(3);
		assertEquals("market://details?id=" + settings.getPackageName(),
				shadowOf(settings).getNextStartedActivity().getDataString());
		// moreApp builds a store details link for whatever package id it is given.
		PlayStoreUtil.moreApp(settings, "com.example.other");
		assertEquals("market://details?id=com.example.other", shadowOf(settings).getNextStartedActivity().getDataString());
		// After this, the rate row is clicked again with no store app to resolve its intent and
		// must not throw.
		shadowOf(settings.getApplication()).checkActivities(true); // no store app
		click(3);

		AlertDialog path = click(4);
		assertTrue(path.isShowing());
		// The path dialog's message must be exactly MyUtilities.dirPath.
		assertEquals(MyUtilities.dirPath, shadowOf(path).getMessage().toString());
	}
}
