/*
 * Robolectric tests of the promotion library against a local https PromotionServer. Its PACKAGES,
 * COLORS and TIMERS arrays give the expected entries. The server starts lazily in the first setUp,
 * is shared by every test, and is stopped after the class. The banner, icon and smart banner views
 * are checked for which entry they choose, the alarms they set and the store pages they open.
 * Other tests cover the interstitial's service-then-screen flow and the exit dialog with its back
 * list. waitFor runs the main looper, and optionally the simulated clock, while background loads
 * finish.
 */
package com.solvonex.app.promotion.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static promotion.PromotionServer.COLORS;
import static promotion.PromotionServer.PACKAGES;
import static promotion.PromotionServer.TIMERS;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.solvonex.app.promotion.lib.backpress.BackInterstitialActivity;
import com.solvonex.app.promotion.lib.backpress.FullScreenBackModel;
import com.solvonex.app.promotion.smartbanner.lib.AdSmartBannerView;
import com.solvonex.app.promotion.smartbanner.lib.SmartBannerAdsAppStatus;
import com.solvonex.apps.beauty.camera.AppHost;
import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;
import java.util.function.Function;

import promotion.PromotionServer;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	/**
	 * Static so it outlives each test instance. It stays null until the first setUp and is reset
	 * in stopServer.
	 */
	private static PromotionServer server;
	private Application app;
	private Activity host;

	@AfterClass
	public static void stopServer() {
		server.stop();
		server = null;
	}

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			// Started here rather than in @BeforeClass: only from a test's setup on does the JVM
			// have Robolectric's TLS provider, which both ends of the https connection must share.
			server = new PromotionServer("target/promo.jks");
			server.start();
		}
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(PicassoProvider.class);
		// A fresh host activity each test; each view starts its load when it is constructed.
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void bannerViewLoadsNextBanner() throws Exception {
		// Each view type is paired with its preferences file and counter key.
		checkLoads(c -> new AdBannerView(c, null), BannerAdsAppStatus.promotionDB, BannerAdsAppStatus.promoBannerCounter);
	}

	@Test
	public void iconViewLoadsNextIcon() throws Exception {
		checkLoads(c -> new AdIconView(c, null), IconAdsAppStatus.promotionDB, IconAdsAppStatus.promoIconCounter);
	}

	@Test
	public void smartBannerViewLoadsNextBannerOverHttps() throws Exception {
		checkLoads(c -> new AdSmartBannerView(c, null), SmartBannerAdsAppStatus.promotionDB,
				SmartBannerAdsAppStatus.promoBannerCounter);
	}

	/**
	 * With id 1 stored, the view gets entry 2: stores its index, shows its image, reloads after its
	 * timer and opens its store page on a tap; after one second when entry 0 (asked for next) is
	 * installed; after twenty seconds without a network.
	 */
	private void checkLoads(Function<Context, ViewGroup> make, String prefs, String key) throws Exception {
		SharedPreferences stored = app.getSharedPreferences(prefs, Context.MODE_PRIVATE);
		// With the stored counter at 1, the view should take entry 2 and store 2.
		stored.edit().putInt(key, 1).commit();
		// The time is read before construction, because the alarm is set from inside it.
		long now = SystemClock.elapsedRealtime();
		ImageView image = (ImageView) make.apply(host).getChildAt(0);
		// The next alarm is due after entry 2's timer. TIMERS holds seconds, hence the factor of
		// 1000.
		assertEquals(now + TIMERS[2] * 1000L, nextAlarm());
		assertEquals(2, stored.getInt(key, -1));
		waitFor(true, () -> image.getDrawable() != null);
		// The centre pixel must be within 8 of entry 2's colour in each channel.
		assertColor(COLORS[2], ((BitmapDrawable) image.getDrawable()).getBitmap());
		image.performClick();
		// A tap opens the store page of entry 2's package.
		assertEquals("market://details?id=" + PACKAGES[2], shadowOf(host).getNextStartedActivity().getDataString());

		PackageInfo installed = new PackageInfo();
		installed.packageName = PACKAGES[0];
		// Marks entry 0's package as installed. Entry 0 comes next after 2, so the view stores 0
		// and tries again after one second instead.
		shadowOf(app.getPackageManager()).installPackage(installed);
		now = SystemClock.elapsedRealtime();
		make.apply(host);
		assertEquals(now + 1000, nextAlarm());
		assertEquals(0, stored.getInt(key, -1));

		// Disconnects every network, so the view schedules its retry twenty seconds out.
		for (NetworkInfo network : ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo())
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		now = SystemClock.elapsedRealtime();
		make.apply(host);
		assertEquals(now + 20000, nextAlarm());
	}

	/**
	 * Banner, icon and smart banner keep one alarm each; each, taken off the screen and put back,
	 * sets its alarm again (the smart banner keeps its one image view) and can be taken off again.
	 */
	@Test
	public void viewsKeepOwnAlarmsAndSetThemAgainWhenShownAgain() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ViewGroup screen = (ViewGroup) host.findViewById(android.R.id.content);
		ViewGroup[] views = { new AdBannerView(host, null), new AdIconView(host, null), new AdSmartBannerView(host, null) };
		for (ViewGroup view : views)
			screen.addView(view);
		// Waits for all three views to schedule alarms without advancing the simulated clock.
		waitFor(false, () -> alarms.getScheduledAlarms().size() == 3);
		for (ViewGroup view : views) {
			// Removing a view from the screen cancels only its own alarm, leaving 2.
			screen.removeView(view);
			assertEquals(2, alarms.getScheduledAlarms().size());
			// Putting the view back sets its alarm again, back to 3.
			screen.addView(view);
			assertEquals(3, alarms.getScheduledAlarms().size());
		}
		// Removing all views cancels every alarm.
		screen.removeAllViews();
		assertEquals(0, alarms.getScheduledAlarms().size());
		// The smart banner still holds one image view after being re-added, not a second.
		assertEquals(1, views[2].getChildCount());
	}

	/** When the server cannot be reached, each view tries again after twenty seconds. */
	@Test
	public void viewsRetryWhenServerFails() throws Exception {
		// With the server down, each view's load fails and schedules a retry. The finally block
		// restarts the shared server for the tests that follow.
		server.stop();
		try {
			long now = SystemClock.elapsedRealtime();
			new AdBannerView(host, null);
			new AdIconView(host, null);
			new AdSmartBannerView(host, null);
			ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
			waitFor(false, () -> alarms.getScheduledAlarms().size() == 3);
			// All three retries are due 20 s after a time taken before any view was made.
			for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms())
				assertEquals(now + 20000, alarm.triggerAtTime);
		} finally {
			server.start();
		}
	}

	@Test
	public void interstitialDownloadsThumbnailThenItsScreenClosesOrOpensStore() throws Exception {
		// show starts a service rather than the screen. The test runs the service's work directly
		// with handleIntent.
		AdInterstitial.show(host);
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildIntentService(AdInterstitialService.class, start).create().handleIntent();
		// After the service's run, the interstitial counter holds 1.
		assertEquals(1, app.getSharedPreferences(ModelAdInterstitial.promotionDB, 0).getInt(ModelAdInterstitial.promoInterstitialCounter, -1));

		// The service then starts the screen, and its intent is reused for two more screens below.
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(AdInterstitialActivity.class.getName(), screen.getComponent().getClassName());
		AdInterstitialActivity ad = Robolectric.buildActivity(AdInterstitialActivity.class, screen).setup().get();
		ViewGroup view = (ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
		// Child 1 shows the downloaded thumbnail in entry 1's colour.
		assertColor(COLORS[1], ((BitmapDrawable) ((ImageView) view.getChildAt(1)).getDrawable()).getBitmap());
		// Child 0 closes the screen.
		view.getChildAt(0).performClick();
		assertTrue(ad.isFinishing());

		ad = Robolectric.buildActivity(AdInterstitialActivity.class, screen).setup().get();
		((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
		assertEquals("market://details?id=" + PACKAGES[1], shadowOf(ad).getNextStartedActivity().getDataString());
		assertTrue(ad.isFinishing());

		// re-created: the old screen's onDestroy has cleared what to show, so the new one just closes
		ActivityController<AdInterstitialActivity> again = Robolectric.buildActivity(AdInterstitialActivity.class, screen).setup();
		assertTrue(again.recreate().get().isFinishing());
	}

	@Test
	public void exitDialogShowsSmartBannerAndExitListsAppsThatOpenStoreOrSendStateBack() throws Exception {
		Activity launcher = AppHost.startLauncher().get();
		// Back on the launcher shows the exit dialog, which holds a smart banner.
		launcher.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup banner = (ViewGroup) dialog.findViewById(R.id.smartbanner);
		// Runs with the clock advancing until the banner shows an image, which must be in entry
		// 1's colour.
		waitFor(true, () -> shown(banner) != null);
		assertColor(COLORS[1], shown(banner));

		// Exit starts BackInterstitialActivity, and its intent is reused for both list screens
		// below.
		dialog.findViewById(R.id.back_exit).performClick();
		Intent exit = shadowOf(launcher).getNextStartedActivity();
		BackInterstitialActivity list = Robolectric.buildActivity(BackInterstitialActivity.class, exit).setup().get();
		GridView grid = listed(list);
		// The first list screen lays out one column, and the second lays out two.
		assertEquals(1, grid.getNumColumns());
		// The list's entries must be in the server's PACKAGES order.
		for (int i = 0; i < PACKAGES.length; i++)
			assertEquals(PACKAGES[i], ((FullScreenBackModel) grid.getAdapter().getItem(i)).getPkgName());
		// Tapping row 1 opens that package's store page and finishes the list.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals("market://details?id=" + PACKAGES[1], shadowOf(list).getNextStartedActivity().getDataString());
		assertTrue(list.isFinishing());

		list = Robolectric.buildActivity(BackInterstitialActivity.class, exit).setup().get();
		grid = listed(list);
		assertEquals(2, grid.getNumColumns());
		((ViewGroup) grid.getParent()).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
		assertTrue(launcher.isFinishing());
	}

	/** The back list's grid, laid out once the server's apps are in. */
	private static GridView listed(Activity list) throws Exception {
		ViewGroup main = (ViewGroup) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
		// The grid is the third child of the screen's root view.
		GridView grid = (GridView) main.getChildAt(2);
		// Waits until every server app is in the adapter. Layout at 480 x 800 then creates the
		// grid children that getChildAt and the clicks need.
		waitFor(true, () -> grid.getAdapter().getCount() == PACKAGES.length);
		main.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		main.layout(0, 0, 480, 800);
		return grid;
	}

	/** The image that one of the smart banner's image views shows, if any. */
	private static Bitmap shown(ViewGroup banner) {
		// Returns the bitmap of the first child that shows one, or null until a child does.
		for (int i = 0; i < banner.getChildCount(); i++) {
			if (((ImageView) banner.getChildAt(i)).getDrawable() instanceof BitmapDrawable)
				return ((BitmapDrawable) ((ImageView) banner.getChildAt(i)).getDrawable()).getBitmap();
		}
		return null;
	}

	private long nextAlarm() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Polls until an alarm is scheduled, then reads the trigger time of the next one.
		waitFor(false, () -> alarms.peekNextScheduledAlarm() != null);
		return alarms.getNextScheduledAlarm().triggerAtTime;
	}

	private static void assertColor(int rgb, Bitmap bitmap) {
		// Only the centre pixel is compared, with a tolerance of 8 in each channel.
		int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		assertTrue(Math.abs(Color.red(pixel) - Color.red(rgb)) < 8 && Math.abs(Color.green(pixel) - Color.green(rgb)) < 8
				&& Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 8);
	}

	/**
	 * Runs the main looper while the background tasks work, for up to ten seconds; with clock, the
	 * simulated clock runs too, as Picasso's dispatcher needs it.
	 */
	private static void waitFor(boolean clock, BooleanSupplier done) throws InterruptedException {
		// Each round sleeps 20 ms of real time so the background threads progress, then lets the
		// main looper handle what they posted.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			if (clock)
				AppHost.idle(20);
			else
				shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}
}
