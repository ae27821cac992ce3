// Stand-in for the Baidu map SDK: makes marker and window images from a resource, bitmap or view;
// draws nothing, so a resource image is not loaded.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(null, null);
	}

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap, null);
	}

	/** Keeps the view itself, so tests can read what the window shows. */
	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(null, view);
	}
}
