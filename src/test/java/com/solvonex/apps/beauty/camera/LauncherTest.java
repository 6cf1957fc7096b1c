package com.solvonex.apps.beauty.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherStartsAndStartOpensModeChoice() throws Exception {
		Activity launcher = AppHost.startLauncher().get();
		assertTrue(launcher instanceof LauncherActivity);

		launcher.findViewById(R.id.app_start).performClick();

		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(SelectOptionType.class.getName(), next.getComponent().getClassName());
	}
}
