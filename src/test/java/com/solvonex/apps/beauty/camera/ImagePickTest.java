/*
 * Robolectric tests walk through the pick screen that each mode choice opens. They cover the
 * storage or camera permission prompt, starting the gallery picker or a camera capture, sending
 * the chosen photo to a square crop, and routing the crop result to that mode's editor. pickScreen
 * taps a mode on SelectOptionType and builds ImagePickActivity from the intent it started; answer
 * replies to that screen's last permission request; assertSquareCropOf checks the crop request.
 * Start logs are cleared at set points, so each getNextStartedActivity call sees only what the
 * step under test started.
 */
package com.solvonex.apps.beauty.camera;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.test.platform.app.InstrumentationRegistry;

import com.solvonex.apps.beauty.camera.pip.PipSelectActivity;
import com.solvonex.apps.beauty.camera.shape.ShapeSelectActivity;
import com.solvonex.util.MyUtilities;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImagePickTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Each test starts with Picasso's provider set up and a MyUtilities built on the
		// application, whose tempDirPath the camera test checks.
		Robolectric.setupContentProvider(PicassoProvider.class);
		new MyUtilities(app);
	}

	/** Taps a mode on the mode choice and starts the pick screen it opens. */
	private ImagePickActivity pickScreen(int option) {
		// A fresh mode choice screen is built on every call, and the option id decides which
		// editor the later crop result must open.
		Activity choice = Robolectric.buildActivity(SelectOptionType.class).setup().get();
		choice.findViewById(option).performClick();
		Intent next = shadowOf(choice).getNextStartedActivity();
		ImagePickActivity pick = Robolectric.buildActivity(ImagePickActivity.class, next).setup().get();
		// Drops anything the pick screen started during setup, so later checks see only the step
		// under test.
		shadowOf(pick).clearNextStartedActivities();
		return pick;
	}

	/** Answers the screen's last permission request, checking it asked for that one permission. */
	private void answer(ImagePickActivity pick, String permission, int grant) {
		// The request must name exactly one permission, the expected one.
		PermissionsRequest asked = shadowOf(pick).getLastRequestedPermission();
		assertArrayEquals(new String[] { permission }, asked.requestedPermissions);
		// Clears earlier starts, so anything started after this point comes from the reply.
		shadowOf(pick).clearNextStartedActivities();
		// Only a grant changes the shadow application's permissions; a denial just reports
		// PERMISSION_DENIED in the results array.
		if (grant == PERMISSION_GRANTED)
			shadowOf(app).grantPermissions(permission);
		// Calls the screen's callback directly with its own request code, the way the system would
		// after the user answers.
		pick.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] { grant });
	}

	/**
	 * A square crop is CropImageActivity started with Crop.REQUEST_CROP on the source's path and a
	 * 1:1 ratio in aspect_x and aspect_y. Comparing paths lets a file Uri and a content Uri with
	 * the same path match, and a missing extra reads as 0 and fails.
	 */
	private static void assertSquareCropOf(Uri source, IntentForResult crop) {
		assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
		assertEquals(Crop.REQUEST_CROP, crop.requestCode);
		assertEquals(source.getPath(), crop.intent.getData().getPath());
		assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
		assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));
	}

	@Test
	public void galleryAsksForStorageThenPickerResultStartsSquareCrop() {
		ImagePickActivity pick = pickScreen(R.id.beauty_plus_option_iv);
		pick.findViewById(R.id.gallery_image_pick).performClick();
		answer(pick, READ_EXTERNAL_STORAGE, PERMISSION_DENIED);
		// After a denial nothing may be started.
		assertNull(shadowOf(pick).getNextStartedActivityForResult());

		pick.findViewById(R.id.gallery_image_pick).performClick();
		answer(pick, READ_EXTERNAL_STORAGE, PERMISSION_GRANTED);
		// After a grant the picker is ACTION_GET_CONTENT with Crop.REQUEST_PICK.
		IntentForResult picker = shadowOf(pick).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals(Crop.REQUEST_PICK, picker.requestCode);

		// Granted: the tap opens the picker at once.
		pick.findViewById(R.id.gallery_image_pick).performClick();
		assertEquals(Crop.REQUEST_PICK, shadowOf(pick).getNextStartedActivityForResult().requestCode);

		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The picker's content Uri must go straight to a square crop of the same path.
		shadowOf(pick).receiveResult(picker.intent, RESULT_OK, new Intent().setData(photo));
		assertSquareCropOf(photo, shadowOf(pick).getNextStartedActivityForResult());
	}

	/** The device's media provider, which Robolectric lacks; a scanned file keeps its file Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		/**
		 * Answers every method the same way, wrapping arg as a file path in a file Uri under
		 * EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}
		/**
		 * The other operations return null or 0.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void cameraAsksForPermissionThenCapturesIntoTempDirOrToastsWithoutCamera() {
		// Registers MediaScanner under MediaStore.AUTHORITY before the pick screen is built.
		Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
		ImagePickActivity pick = pickScreen(R.id.pip_option_iv);
		// With the camera feature off, granting the permission must end in the no-camera toast and
		// start no capture.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
		pick.findViewById(R.id.camera_image_pick).performClick();
		answer(pick, CAMERA, PERMISSION_GRANTED);
		assertEquals("Sorry! Your device doesn't has camera", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(pick).getNextStartedActivityForResult());

		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		// The permission is already granted, so the tap must start the capture at once, with
		// EXTRA_OUTPUT pointing into MyUtilities.tempDirPath.
		pick.findViewById(R.id.camera_image_pick).performClick();
		IntentForResult capture = shadowOf(pick).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(MyUtilities.tempDirPath, new File(output.getPath()).getParent());

		// The result reaches a new process, where only the saved state is left.
		Bundle state = new Bundle();
		// Saves the screen's state, then nulls the static fileUri, so the output location can only
		// come back through that Bundle.
		InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(pick, state);
		ReflectionHelpers.setStaticField(ImagePickActivity.class, "fileUri", null);
		// A new screen restored from the state receives the capture result with no data intent,
		// and must crop the file it told the camera to write.
		pick = Robolectric.buildActivity(ImagePickActivity.class, pick.getIntent()).setup(state).get();
		shadowOf(pick).receiveResult(capture.intent, RESULT_OK, null);
		assertSquareCropOf(output, shadowOf(pick).getNextStartedActivityForResult());
	}

	@Test
	public void cropResultOpensTheModesEditorShowsAnErrorOrStays() {
		// The two arrays line up by index: beauty plus opens ImageProcessActivity, pip opens
		// PipSelectActivity, and shape opens ShapeSelectActivity.
		int[] options = { R.id.beauty_plus_option_iv, R.id.pip_option_iv, R.id.shape_option_iv };
		Class<?>[] editors = { ImageProcessActivity.class, PipSelectActivity.class, ShapeSelectActivity.class };
		// Granting storage up front lets each gallery tap start the picker without a prompt.
		shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE);
		Uri cropped = Uri.fromFile(new File(app.getCacheDir(), "cropped"));
		for (int i = 0; i < options.length; i++) {
			ImagePickActivity pick = pickScreen(options[i]);
			pick.findViewById(R.id.gallery_image_pick).performClick();
			Intent picker = shadowOf(pick).getNextStartedActivityForResult().intent;
			shadowOf(pick).receiveResult(picker, RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
			Intent crop = shadowOf(pick).getNextStartedActivityForResult().intent;
			shadowOf(pick).clearNextStartedActivities();

			// Only the first mode also checks the failure cases. A cancelled crop must start
			// nothing, and Crop.RESULT_ERROR must show the Throwable's message in a toast and
			// start nothing.
			if (i == 0) {
				shadowOf(pick).receiveResult(crop, RESULT_CANCELED, null);
				assertNull(shadowOf(pick).getNextStartedActivity());
				shadowOf(pick).receiveResult(crop, Crop.RESULT_ERROR,
						new Intent().putExtra("error", new OutOfMemoryError("Too big to crop")));
				assertEquals("Too big to crop", ShadowToast.getTextOfLatestToast());
				assertNull(shadowOf(pick).getNextStartedActivity());
			}
			// A successful crop carries its file in EXTRA_OUTPUT, and that Uri must become the
			// opened editor's data.
			shadowOf(pick).receiveResult(crop, RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
			Intent editor = shadowOf(pick).getNextStartedActivity();
			assertEquals(editors[i].getName(), editor.getComponent().getClassName());
			assertEquals(cropped, editor.getData());
		}
	}
}
