// Stand-in for the Baidu map SDK: where the map looks (centre and zoom).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	public final LatLng target;
	public final float zoom;

	MapStatus(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	public static class Builder {
		private float zoom = Float.NaN;

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		/** A zoom left unset keeps the map's zoom when applied. */
		public MapStatus build() {
			return new MapStatus(null, zoom);
		}
	}
}
