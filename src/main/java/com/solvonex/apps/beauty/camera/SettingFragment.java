/*
 * Shows the app's settings screen from a preference XML resource and links three of its keys to
 * actions: a dialog showing the save folder, sharing the app and rating it through PlayStoreUtil.
 * onCreateView inflates a layout holding a banner AdView and starts an ad load. The later
 * lifecycle methods pass resume, pause and destroy on to that view.
 */
package com.solvonex.apps.beauty.camera;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.example.androidcommonuse.PlayStoreUtil;

public class SettingFragment extends PreferenceFragment implements
		Preference.OnPreferenceClickListener {

	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findPreference calls, which look up keys defined in this resource;
		// a key missing from it gives null and the listener setup below would throw.
		addPreferencesFromResource(R.xml.setting_preference);

		Preference share_preference = findPreference("share_app");
		
		Preference rate_preference = findPreference("rate_app");
		
		Preference saved_path_preference = findPreference("saved_path");
		
		
		saved_path_preference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						openAlertDialog();
						// Returning true marks the click as handled.
						return true;
					}

				});

		share_preference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						PlayStoreUtil.shareOther(getActivity());
						return true;
					}

				});

		rate_preference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						PlayStoreUtil.rateApp(getActivity());
						return true;
					}

				});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.setting_activity, null);
		adView = (AdView) rootView.findViewById(R.id.adView);
		adView.setVisibility(View.VISIBLE);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		return rootView;
	}

	@Override
	public void onResume() {

		super.onResume();
		// adView is set only in onCreateView, hence the null checks here and in the methods below.
		if (adView != null)
			adView.resume();
	}

	@Override
	public void onPause() {
		if (adView != null)
			adView.pause();
		super.onPause();

	}

	@Override
	public void onDestroy() {
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	public void openAlertDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		// The path is the external storage root plus a fixed folder name, e.g. a root of /sdcard
		// shows /sdcard/Beauty Camera; it is only displayed here.
		String path = Environment.getExternalStorageDirectory().toString()
				+ "/Beauty Camera";
		alertDialog.setTitle("Saving Path");
		alertDialog.setMessage(path);
		alertDialog.show();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returns true so any click routed here counts as handled; the three preferences above use
		// their own anonymous listeners.
		return true;
	}

}
