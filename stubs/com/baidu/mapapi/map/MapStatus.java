// Stand-in for the Baidu map SDK: where the map looks (no map is drawn, so nothing is kept).
package com.baidu.mapapi.map;

public class MapStatus {
	public static class Builder {
		public Builder zoom(float zoom) {
			return this;
		}

		public MapStatus build() {
			return new MapStatus();
		}
	}
}
