package com.example.abner.stickerdemo.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    private static final String TAG = "FileUtil";
    private static final boolean ENABLE_LOG = false;

    private static final String PREFIX_IMG = "IMG_";
    private static final String PREFIX_VID = "VID_";

    private static final String ExtJPEG = ".jpg";
    private static final String ExtMp4 = ".mp4";


    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * Create a file Uri for saving an image or video
     */
    public static Uri getOutputMediaFileUri(int type, String ofolder) {
        // getOutputMediaFile returns null for an unknown type or when the folder cannot be
        // created; then there is no Uri either.
        File file = getOutputMediaFile(type, ofolder);
        return file == null ? null : Uri.fromFile(file);
    }

    /**
     * Delete file BY Uri
     */
    public static void DeletedUri(Context context, Uri uri) {
        // Deletes through the content resolver, so it only removes what the provider behind this
        // uri matches.
        context.getContentResolver().delete(uri, null, null);
    }

    /**
     * Delete file BY File
     */
    public static void fileDelete(Context context, File file) {
        file.delete();
    }

    public static String convertMediaUriToPath(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        // The uri must resolve to a row with a DATA column; getColumnIndexOrThrow throws
        // IllegalArgumentException when it is absent. The cursor is closed either way.
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    public static Uri convertMediaUriToUri(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        String path;
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } finally {
            cursor.close();
        }
        // The stored file path is parsed as a Uri, so the result carries only a path and no
        // scheme.
        return Uri.parse(path);
    }

    /**
     * Create a File for saving an image or video
     */
    public static File getOutputMediaFile(int type, String dfolder) {
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile = null;
        // A null folder falls back to "Temp" under the external storage root.
        if (dfolder == null) {
            dfolder = "Temp";
        }

        File mediaStorageDir = getOutputFolderName(dfolder);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the folder cannot be created; callers must handle a null file.
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        if (type == MEDIA_TYPE_IMAGE) {
            // Produces names shaped like IMG_yyyyMMdd_HHmmss.jpg inside the folder.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + PREFIX_IMG + timeStamp + ExtJPEG);

        } else if (type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + PREFIX_VID + timeStamp + ExtMp4);
        } else {
            // Any type other than MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO yields null.
            return null;
        }
        return mediaFile;
    }


    public static File getOutputFolderName(String dfolder) {
        // The folder name is resolved relative to the external storage root, not the app's own
        // storage.
        return new File(Environment.getExternalStorageDirectory(), dfolder);
    }

    public static class JpegFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String filename) {
            // Matches by suffix only and is case-sensitive, so "x.JPG" or "x.jpeg" is rejected.
            return filename.endsWith(ExtJPEG);
        }
    }

}
