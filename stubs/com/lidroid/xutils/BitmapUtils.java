// Stand-in for xUtils 2 BitmapUtils: hands each display on to universal-image-loader, which it
// sets up with this cache sizing when the app has not initialised it.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {
	private final Context context;
	private final float memoryCachePercent;
	private final int diskCacheSize;
	private final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true);

	public BitmapUtils(Context context, String diskCachePath, float memoryCachePercent,
			int diskCacheSize) {
		this.context = context.getApplicationContext();
		this.memoryCachePercent = memoryCachePercent;
		this.diskCacheSize = diskCacheSize;
	}

	public void configDefaultLoadFailedImage(int resId) {
		options.showImageOnFail(resId).showImageForEmptyUri(resId);
	}

	public void configDefaultLoadingImage(int resId) {
		options.showImageOnLoading(resId);
	}

	public void configDefaultBitmapConfig(Bitmap.Config config) {
		options.bitmapConfig(config);
	}

	public void display(ImageView container, String uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(new ImageLoaderConfiguration.Builder(context)
					.memoryCacheSizePercentage(Math.round(memoryCachePercent * 100))
					.diskCacheSize(diskCacheSize).build());
		}
		loader.displayImage(uri, container, options.build());
	}
}
