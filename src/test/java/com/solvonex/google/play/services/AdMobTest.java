/*
 * Robolectric tests of the AdMob screens, run against an ad SDK whose interstitial records a load
 * and a show and posts onAdLoaded or onAdClosed to the main looper. Each test drives real
 * activities through their lifecycle. It drains the looper with idle() so those callbacks run,
 * then reads each screen's interstitial by reflection to see whether it is waiting loaded or has
 * been shown.
 */
package com.solvonex.google.play.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.solvonex.apps.beauty.camera.AppHost;
import com.solvonex.apps.beauty.camera.ShareActivity;
import com.solvonex.apps.beauty.camera.shape.ShapeSelectActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest {

	@Test
	public void bannerIsAddedToItsContainerLoadedAndDestroyedWithTheScreen() throws Exception {
		ActivityController<Activity> launcher = AppHost.startLauncher();
		ViewGroup container = (ViewGroup) launcher.get().findViewById(R.id.admob_banner_rl);
		AdView banner = (AdView) container.getChildAt(0);
		assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

		// The banner's only view is the "Ad" label from loadAd; AdView.destroy removes all
		// children, so zero children proves the screen destroyed its banner.
		launcher.pause().stop().destroy();
		assertEquals(0, banner.getChildCount());
	}

	/** MyAdMobBaseActivity (the shape list) and the one without back dialog. */
	@Test
	public void baseActivitiesShowInterstitialOnceLoadedUnlessPausedAndThenOnResume() {
		// Robolectric does not start content providers on its own, so Picasso's provider is set up
		// before the shape list is built.
		Robolectric.setupContentProvider(PicassoProvider.class);
		ActivityController<?>[] screens = { Robolectric.buildActivity(ShapeSelectActivity.class).setup(),
				Robolectric.buildActivity(MyAdMobBaseWithOutBackDialogActivity.class).setup() };
		for (ActivityController<?> screen : screens) {
			addInterstitial(screen.get());
			// Running the posted onAdLoaded on a resumed screen shows the ad at once, which clears
			// the loaded flag.
			idle();
			assertFalse(interstitial(screen.get()).isLoaded());

			// While paused, the loaded callback must leave the ad waiting; resume is expected to
			// show it.
			screen.pause();
			addInterstitial(screen.get());
			idle();
			assertTrue(interstitial(screen.get()).isLoaded());
			screen.resume();
			assertFalse(interstitial(screen.get()).isLoaded());
		}
	}

	@Test
	public void updateBaseKeepsInterstitialForShowFullPageAndLoadsNewOneAfterClose() throws Exception {
		Activity launcher = AppHost.startLauncher().get();
		idle();
		assertTrue(interstitial(launcher).isLoaded());
		// Pressing start must not use up the launcher's waiting interstitial.
		launcher.findViewById(com.solvonex.apps.beauty.camera.R.id.app_start).performClick();
		assertTrue(interstitial(launcher).isLoaded());

		// ShareActivity reads a picture path from the "final" extra, so a real 8 x 8 PNG is
		// written to the cache first.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ShareActivity share = Robolectric
				.buildActivity(ShareActivity.class, new Intent().putExtra("final", picture.getPath())).setup().get();
		idle();
		assertTrue(interstitial(share).isLoaded());
		share.showFullPage();
		assertFalse(interstitial(share).isLoaded());
		// The posted onAdClosed runs here and must start a fresh load, so the flag is true again.
		idle();
		assertTrue(interstitial(share).isLoaded());
	}

	/**
	 * The two base screens share no type that declares adMobAddInterstitial, so the call is cast
	 * per class.
	 */
	private static void addInterstitial(Activity screen) {
		if (screen instanceof MyAdMobBaseActivity)
			((MyAdMobBaseActivity) screen).adMobAddInterstitial(R.string.addmob_full_screenadd_id);
		else
			((MyAdMobBaseWithOutBackDialogActivity) screen).adMobAddInterstitial(R.string.addmob_full_screenadd_id);
	}

	/** The ad of the screen's Interstitial. */
	private static InterstitialAd interstitial(Activity screen) {
		// Reads the screen's private Interstitial holder, whose own field holds the InterstitialAd
		// that is checked.
		Interstitial holder = ReflectionHelpers.getField(screen, "interstitial");
		return holder.interstitial;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
