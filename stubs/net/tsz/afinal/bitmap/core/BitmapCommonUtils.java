// Stand-in for afinal's BitmapCommonUtils: the app's external cache folder.
package net.tsz.afinal.bitmap.core;

import android.content.Context;

import java.io.File;

public class BitmapCommonUtils {
	public static File getExternalCacheDir(Context context) {
		return context.getExternalCacheDir();
	}
}
