package com.pelveno.fitpasscustom.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.pelveno.fitpasscustom.R;
import com.lidroid.xutils.BitmapUtils;

public class bitmapUtils {
	private static BitmapUtils utils;

	/**
	 * Must run before getUtils, which returns null until then.
	 */
	public static void init(Context context) {
		// Cache under the PelveNo folder on external storage: memory cache 0.125 of available
		// memory, disk cache 5 MB (5 * 1024 * 1024 = 5242880 bytes).
		utils = new BitmapUtils(context, Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/PelveNo", 0.125f, 1024 * 1024 * 5);
		utils.configDefaultLoadFailedImage(R.drawable.review_img_none);
		utils.configDefaultLoadingImage(R.drawable.review_img_none);
		// 设置默认的图片配置
		utils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public static BitmapUtils getUtils() {

		return utils;
	}

	
}
