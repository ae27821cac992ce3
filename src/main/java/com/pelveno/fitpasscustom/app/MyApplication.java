/*
 * Holds app-wide state reached through the static getInstance, and prepares image loading at
 * start. onCreate records the instance first, then initialises the Universal Image Loader with
 * default settings and bitmapUtils, so pictures can load on any later screen. Order id, order flag
 * and bundle form a hand-off slot: one screen sets them, and another reads them back through the
 * getters.
 */
package com.pelveno.fitpasscustom.app;

import android.app.Application;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelveno.fitpasscustom.util.bitmapUtils;

/**
 * 应用入口：初始化图片加载，保存聊天账号和正在支付的订单
 */
public class MyApplication extends Application {
	private static MyApplication instance;
	private String userName;
	private String password;
	private String orderId;
	private String orderFlag;
	private Bundle bundle;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		bitmapUtils.init(this);
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(String orderFlag) {
		this.orderFlag = orderFlag;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * 退出登录：清除聊天账号
	 */
	public void logout() {
		// Only the chat account is cleared; the pending order id, flag and bundle stay as they
		// were.
		userName = null;
		password = null;
	}
}
