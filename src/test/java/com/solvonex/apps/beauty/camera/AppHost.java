package com.solvonex.apps.beauty.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The host's part that Robolectric leaves out: the manifest's Picasso provider, starting the
 * launcher entry and letting the main looper run.
 */
public final class AppHost {
	private AppHost() {
	}

	/** Starts the activity that the manifest's MAIN/LAUNCHER entry names. */
	@SuppressWarnings("unchecked")
	public static ActivityController<Activity> startLauncher() throws ClassNotFoundException {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(PicassoProvider.class);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		return Robolectric.buildActivity((Class<Activity>) launcher, launch).setup();
	}

	/** Runs the main looper's tasks due within the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
