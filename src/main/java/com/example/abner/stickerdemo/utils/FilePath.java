package com.example.abner.stickerdemo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

public class FilePath {

	/**
	 * The file path of uri: null for a null uri, the path of a file uri, the media DATA column of
	 * a content uri (null when it has none), and the uri itself when it has no scheme.
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null)
			return null;
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			try {
				return FileUtil.convertMediaUriToPath(context, uri);
			} catch (RuntimeException e) {
				return null;
			}
		}
		return uri.getPath();
	}
}
