// Stand-in for the Baidu map SDK: a window over a map point, from a view or an image with a click listener.
// Test hook (not in the SDK): getView().
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
	public interface OnInfoWindowClickListener {
		void onInfoWindowClick();
	}

	private final View view;
	final OnInfoWindowClickListener listener;

	public InfoWindow(View view, LatLng position, int yOffset) {
		this.view = view;
		this.listener = null;
	}

	public InfoWindow(BitmapDescriptor bd, LatLng position, int yOffset,
			OnInfoWindowClickListener listener) {
		this.view = bd.view;
		this.listener = listener;
	}

	/** The window's view (for an image made by fromView, the view it was made from). */
	public View getView() {
		return view;
	}
}
