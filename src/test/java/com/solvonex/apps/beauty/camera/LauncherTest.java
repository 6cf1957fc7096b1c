/*
 * Robolectric tests drive the launcher from AppHost.startLauncher and follow each click through
 * the Intent it fires, which they read back with shadowOf(...).getNextStartedActivity. Start leads
 * to the mode choice and then to image picking. Gallery, settings, share and more lead to their
 * screen, a share chooser or a store search. Back opens an exit dialog; its Exit starts
 * BackInterstitialActivity with calling_from "finish_state". The launcher finishes only after that
 * list screen finishes, and it must drop its "finish_state" receiver when destroyed.
 */
package com.solvonex.apps.beauty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.solvonex.app.promotion.lib.backpress.BackInterstitialActivity;
import com.solvonex.google.play.services.BackPressDialogBox;
import com.solvonex.util.MyUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherStartsAndStartOpensModeChoice() throws Exception {
		// The helper returns an ActivityController, and get() yields the started activity, which
		// must be a LauncherActivity.
		Activity launcher = AppHost.startLauncher().get();
		assertTrue(launcher instanceof LauncherActivity);

		launcher.findViewById(R.id.app_start).performClick();

		// getNextStartedActivity removes the intent from the queue, so each later call sees only
		// intents started after it.
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(SelectOptionType.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void launcherMakesFoldersAndOpensGallerySettingsShareAndMore() throws Exception {
		Activity launcher = AppHost.startLauncher().get();
		// Both folders must exist as soon as the launcher is up, before any button is pressed.
		assertTrue(new File(MyUtilities.dirPath).isDirectory());
		assertTrue(new File(MyUtilities.tempDirPath).isDirectory());

		launcher.findViewById(R.id.app_gallery).performClick();
		assertEquals(GalleryActivity.class.getName(), next(launcher).getComponent().getClassName());
		launcher.findViewById(R.id.app_setting).performClick();
		assertEquals(SettingActivity.class.getName(), next(launcher).getComponent().getClassName());

		launcher.findViewById(R.id.app_share).performClick();
		Intent chooser = next(launcher);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Share wraps an ACTION_SEND intent in a chooser, and its text must hold "id=" followed by
		// this package name.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + launcher.getPackageName()));

		launcher.findViewById(R.id.app_more).performClick();
		assertStoreSearch(next(launcher));
	}

	@Test
	public void modeChoiceStartsImagePickWithEachOption() throws Exception {
		Activity launcher = AppHost.startLauncher().get();
		launcher.findViewById(R.id.app_start).performClick();
		// Robolectric does not launch started activities, so the Start intent is built into a live
		// SelectOptionType whose buttons can be clicked.
		Activity choice = Robolectric.buildActivity(SelectOptionType.class, next(launcher)).setup().get();
		int[] buttons = { R.id.beauty_plus_option_iv, R.id.pip_option_iv, R.id.shape_option_iv };
		// The buttons in array order must send currentOption 1, 2 and 3; for example the pip
		// button at index 1 must send 2. The 0 default would show up if the extra were missing.
		for (int i = 0; i < 3; i++) {
			choice.findViewById(buttons[i]).performClick();
			Intent pick = next(choice);
			assertEquals(ImagePickActivity.class.getName(), pick.getComponent().getClassName());
			assertEquals(i + 1, pick.getIntExtra("currentOption", 0));
		}
	}

	@Test
	public void backShowsExitDialogThatBackCancelAndMoreClose() throws Exception {
		Activity launcher = AppHost.startLauncher().get();
		// The first back press shows the BackPressDialogBox, and a second back press while it
		// shows dismisses it instead of leaving.
		launcher.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BackPressDialogBox && dialog.isShowing());
		launcher.onBackPressed();
		assertFalse(dialog.isShowing());

		launcher.onBackPressed();
		dialog.findViewById(R.id.back_cancle).performClick();
		assertFalse(dialog.isShowing());

		launcher.onBackPressed();
		dialog.findViewById(R.id.back_more).performClick();
		// More on the dialog must start the same store search as the launcher's More button, close
		// the dialog and keep the launcher running.
		assertStoreSearch(next(launcher));
		assertFalse(dialog.isShowing());
		assertFalse(launcher.isFinishing());

		// no store app: More on the dialog and on the launcher leave the app up
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		launcher.onBackPressed();
		dialog.findViewById(R.id.back_more).performClick();
		assertFalse(dialog.isShowing());
		launcher.findViewById(R.id.app_more).performClick();
		assertFalse(launcher.isFinishing());
	}

	@Test
	public void exitWithoutNetworkFinishesLauncher() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Mobile and wifi are both reported disconnected before the launcher starts, so the exit
		// path runs with no network.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, false, NetworkInfo.State.DISCONNECTED));
		Activity launcher = AppHost.startLauncher().get();

		// With no network, the list screen finishes itself at once.
		Activity list = exit(launcher);
		assertTrue(list.isFinishing());
		// The launcher finishes only after queued work runs, so the check comes after
		// AppHost.idle.
		AppHost.idle(100);
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void exitListCloseFinishesLauncherAndNoReceiverLeaks() throws Exception {
		ActivityController<Activity> controller = AppHost.startLauncher();
		Activity launcher = controller.get();
		// An executor that drops every task keeps any background load from running, so the list
		// stays open until it is closed by hand.
		ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the list's server has not answered yet

		Activity list = exit(launcher);
		assertFalse(list.isFinishing());
		closeButton(list).performClick();
		AppHost.idle(100);
		assertTrue(list.isFinishing());
		assertTrue(launcher.isFinishing());

		// Destroying the launcher must unregister its "finish_state" receiver; a receiver left
		// behind would be listed here.
		controller.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("finish_state")).isEmpty());
	}

	/** Back, then Exit on the dialog; builds the started list screen. */
	private static Activity exit(Activity launcher) {
		// Exit must close the dialog and start BackInterstitialActivity with calling_from
		// "finish_state" without finishing the launcher; the returned activity is built from that
		// intent because nothing launches it automatically.
		launcher.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.back_exit).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent intent = next(launcher);
		assertEquals(BackInterstitialActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("finish_state", intent.getStringExtra("calling_from"));
		assertFalse(launcher.isFinishing());
		return Robolectric.buildActivity(BackInterstitialActivity.class, intent).setup().get();
	}

	/** The list screen's close image: its content's second view (header, close, grid). */
	private static View closeButton(Activity list) {
		ViewGroup content = (ViewGroup) list.findViewById(android.R.id.content);
		// Index 1 depends on that child order, so adding a view before the close image changes
		// what this returns.
		return ((ViewGroup) content.getChildAt(0)).getChildAt(1);
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Both More buttons must open a store search whose query is the publisher name given here.
	 */
	private static void assertStoreSearch(Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:Example Studio Team", intent.getDataString());
	}
}
