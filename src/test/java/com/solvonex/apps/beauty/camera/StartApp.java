package com.solvonex.apps.beauty.camera;

import android.app.Activity;
import android.graphics.Bitmap;

import com.android.util.lib.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * Starts the app (README: mvn -B test -Dtest=StartApp) and writes its first screen to
 * target/launcher.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity launcher = AppHost.startLauncher().get();
		AppHost.idle(1000);
		Bitmap screen = BitmapUtils.takeshot(launcher.getWindow().getDecorView());
		try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getClass().getName() + "; screenshot: target/launcher.png");
	}
}
