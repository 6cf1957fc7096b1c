package com.solvonex.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.abner.stickerdemo.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * The app's folders and file helpers. dirPath holds the saved pictures (the folder the gallery
 * lists); tempDirPath holds intermediate pictures and camera captures. Both are set from the
 * external storage root when the class is loaded, so in every process, and again each time an
 * instance is made.
 */
public class MyUtilities {
	public static String dirPath = FileUtil.getOutputFolderName("/Beauty Camera").getAbsolutePath();
	public static String tempDirPath = FileUtil.getOutputFolderName("/Beauty Camera Temp").getAbsolutePath();

	public MyUtilities(Context context) {
		dirPath = FileUtil.getOutputFolderName("/Beauty Camera").getAbsolutePath();
		tempDirPath = FileUtil.getOutputFolderName("/Beauty Camera Temp").getAbsolutePath();
	}

	public void makeAppDirectory(Context context, String path) {
		new File(path).mkdirs();
	}

	/**
	 * Returns "Image_n" with the smallest n from 1 for which no file of that name, with any
	 * extension, is in dir.
	 */
	public String incrementedFileName(String dir) {
		File folder = new File(dir);
		for (int n = 1;; n++) {
			final String name = "Image_" + n;
			String[] taken = folder.list(new FilenameFilter() {
				@Override
				public boolean accept(File d, String file) {
					return file.startsWith(name + ".");
				}
			});
			if (taken == null || taken.length == 0)
				return name;
		}
	}

	/**
	 * Writes bmp into dir as name.png for format "png", else as name.jpg (JPEG, quality 100).
	 * Returns the file's absolute path.
	 */
	public String saveBitmap(Bitmap bmp, String name, String format, String dir) {
		boolean png = "png".equalsIgnoreCase(format);
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, name + (png ? ".png" : ".jpg"));
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				bmp.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}
}
