// Stand-in for the Baidu location SDK: start() delivers a fix to the registered listeners,
// posted on the main looper, at the position the settings give: system properties
// fitpass.lat / fitpass.lng (default 39.9087 / 116.3975) and fitpass.city (default 北京市).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (started && option.scanSpan >= 1000) {
				post(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			post(scan, 0);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacksAndMessages(this);
	}

	private void post(Runnable r, long delay) {
		handler.postAtTime(r, this, SystemClock.uptimeMillis() + delay);
	}

	private void deliver() {
		BDLocation location = new BDLocation(
				Double.parseDouble(System.getProperty("fitpass.lat", "39.9087")),
				Double.parseDouble(System.getProperty("fitpass.lng", "116.3975")),
				System.getProperty("fitpass.city", "北京市"));
		for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
			l.onReceiveLocation(location);
		}
	}
}
