/*
 * Full-screen portrait activity that shows the cached interstitial image named in
 * AdInterstitialService's static fields. A tap on the close control finishes it; any other tap
 * opens the promoted app's store page and then finishes. onDestroy clears both static fields, so
 * each cached ad is shown at most once and the next show goes back through the service.
 */
package com.solvonex.app.promotion.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public class AdInterstitialActivity extends Activity implements View.OnClickListener {

    private AdInterstitialView interstitialView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ends at once when the fields are empty, for example after an earlier instance cleared
        // them in onDestroy.
        if (AdInterstitialService.imageFilePathName == null ||
                AdInterstitialService.packageName == null){
            finish();
            return;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // requestWindowFeature has to run before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setTheme(android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        interstitialView = new AdInterstitialView(this);
        interstitialView.setOnClickListener(this);
        interstitialView.setInterstitialImage(AdInterstitialService.imageFilePathName);

        setContentView(interstitialView);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {

        if (AdInterstitialService.packageName == null){
            finish();
            return;
        }

        if (interstitialView.isCloseClicked(v)){
            finish();
            return;
        }

        try {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("market://details?id=" + AdInterstitialService.packageName));
            startActivity(rateIntent);
            // finish runs only after startActivity succeeds; with no market handler the ad stays
            // on screen.
            finish();
        } catch (ActivityNotFoundException e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdInterstitialService.imageFilePathName = null;
        AdInterstitialService.packageName = null;
    }
}
