/*
 * Lets the user take a photo from the gallery or the camera, crops it to a square with the Crop
 * library, and opens the editor chosen by the launching intent's "currentOption" extra. Each
 * button first checks its runtime permission; if it is missing, it requests it, and
 * onRequestPermissionsResult resumes the same action once it is granted. A camera capture is
 * written to a timestamped file, and its Uri is kept in fileUri, so onActivityResult can find it
 * afterwards. Both sources meet in beginCrop, and handleCrop passes the cropped Uri to the editor.
 */
package com.solvonex.apps.beauty.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solvonex.apps.beauty.camera.pip.PipSelectActivity;
import com.solvonex.apps.beauty.camera.shape.ShapeSelectActivity;
import com.solvonex.util.MyUtilities;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImagePickActivity extends BaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * This is static, so the camera output path is still known in onActivityResult even if this
     * instance was recreated within the same process; the saved state brings it into a new one.
     */
    private static Uri fileUri;
    /**
     * This is the only type getOutputMediaFile accepts; any other type yields null.
     */
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static int GALLERY_REQUEST_CODE=100;
    public static int CAMERA_REQUEST_CODE=101;
    static File mediaStorageDir;
    int currentOption;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagepick);
        if (savedInstanceState != null)
            fileUri = savedInstanceState.getParcelable("fileUri");
        // currentOption is read from the extras and used only in handleCrop: 1 opens
        // ImageProcessActivity, 2 PipSelectActivity and 3 ShapeSelectActivity.
        currentOption = getIntent().getExtras().getInt("currentOption");
        findViewById(R.id.gallery_image_pick).setOnClickListener(this);
        findViewById(R.id.camera_image_pick).setOnClickListener(this);
        adMobAdd(R.string.addmob_banner_id, R.id.admob_banner_rl, R.string.addmob_full_screenadd_id, false, true, false, true);

    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The action resumes only when the result holds exactly one grant. A denial, or an empty
        // array from a cancelled request, does nothing.
        if(requestCode==CAMERA_REQUEST_PERMISSION)
        {
            if(grantResults.length == 1 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
            {
                requestforcamera();
            }

        }
        else if(requestCode==GALLERY_REQUEST_PERMISSION)
        {
            if(grantResults.length == 1 && grantResults[0]== PackageManager.PERMISSION_GRANTED)
            {
                Crop.pickImage(ImagePickActivity.this);
            }
        }
    }

    @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.camera_image_pick:
                    if(ActivityCompat.checkSelfPermission(this,Manifest.permission.CAMERA)== PermissionChecker.PERMISSION_GRANTED)
                    {
                        requestforcamera();
                    }
                    else
                    {
                        requestCameraPermission(CAMERA_REQUEST_PERMISSION);
                    }

                    break;
                case R.id.gallery_image_pick:
                    // The picker needs READ_EXTERNAL_STORAGE; its result returns as
                    // Crop.REQUEST_PICK.
                    if(ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE)== PermissionChecker.PERMISSION_GRANTED){
                        Crop.pickImage(ImagePickActivity.this);
                    }
                    else
                    {
                        requestGalleryPermission(GALLERY_REQUEST_PERMISSION);
                    }



                    break;
            }
        }




        /**
         * fileUri is set before the camera starts so onActivityResult can read the capture's
         * location; EXTRA_OUTPUT makes the camera write the image to that file.
         */
        public void requestforcamera() {
            if (!isDeviceSupportCamera()) {
                Toast.makeText(getApplicationContext(),
                        "Sorry! Your device doesn't has camera",
                        Toast.LENGTH_LONG).show();
            } else {

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
// start the image capture Intent
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }

        }

        private boolean isDeviceSupportCamera() {
            if (getApplicationContext().getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_CAMERA)) {
                // this device has a camera
                return true;
            } else {
                // no camera on this device
                return false;
            }
        }

        /**
         * Creating file uri to store the captured image
         */
        public Uri getOutputMediaFileUri(int type) {
            // Turns the generated file into a file-scheme Uri for the camera intent.
            return Uri.fromFile(getOutputMediaFile(type));
        }

        /**
         * returning the image file, or null for other types
         */
        private static File getOutputMediaFile(int type) {

            mediaStorageDir = new File(MyUtilities.tempDirPath);
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }

            // Create a media file name
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date());
            File mediaFile;
            if (type == MEDIA_TYPE_IMAGE) {
                mediaFile = new File(mediaStorageDir.getPath() + File.separator
                        + "IMG_" + timeStamp + ".jpg");
            } else {
                return null;
            }

            return mediaFile;
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent result) {
            // A picked image goes straight to cropping. A crop result is handed on whatever its
            // result code, so handleCrop also sees cancels and errors.
            if(requestCode==Crop.REQUEST_PICK && resultCode== Activity.RESULT_OK) {
                beginCrop(result.getData());
            } else if (requestCode== Crop.REQUEST_CROP) {
                handleCrop(resultCode, result);
            }

            if(requestCode==CAMERA_REQUEST_CODE && resultCode== Activity.RESULT_OK) {
                // The camera result is taken from the stored fileUri rather than the returned
                // intent, rebuilt as a file Uri from its path.
                beginCrop(Uri.parse("file://"+fileUri.getPath()));
            }
        }

        @Override
        protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Restored in onCreate so the capture's location survives a recreation of this
            // activity.
            outState.putParcelable("fileUri", fileUri);
        }

        /**
         * Every crop writes to the same "cropped" file in the cache directory, so each crop
         * replaces the one before; asSquare fixes the crop to a 1:1 ratio.
         */
        private void beginCrop(Uri source) {
            Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
            Crop.of(source, destination).asSquare().start(this);
        }

        /**
         * On RESULT_OK the cropped Uri from Crop.getOutput becomes the data of the editor intent
         * for currentOption, and any other option value starts nothing. Crop.RESULT_ERROR shows
         * the error's message, and other codes such as cancel are ignored.
         */
        private void handleCrop(int resultCode, Intent result) {
            Log.d("check","option values "+currentOption);
            if (resultCode == RESULT_OK) {
                Intent intent;
                // 1: frame processing, 2: pip, 3: shape editing
                if(currentOption==1) {
                    intent = new Intent(this, ImageProcessActivity.class);
                    intent.setData(Crop.getOutput(result));
                    startActivity(intent);
                    showFullPage();
                }
                else if(currentOption==2)
                {
                    intent = new Intent(this, PipSelectActivity.class);
                    intent.setData(Crop.getOutput(result));
                    startActivity(intent);
                    showFullPage();
                }
                else if(currentOption==3)
                {
                    intent = new Intent(this, ShapeSelectActivity.class);
                    intent.setData(Crop.getOutput(result));
                    startActivity(intent);
                    showFullPage();
                }
            } else if (resultCode == Crop.RESULT_ERROR) {
                Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }

}
