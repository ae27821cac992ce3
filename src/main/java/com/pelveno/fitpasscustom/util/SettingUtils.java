/*
 * Thin reader and writer over one private preferences file named "setting". Each getInstance call
 * builds a new wrapper, but all wrappers share the same file through the application context.
 */
package com.pelveno.fitpasscustom.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.pelveno.fitpasscustom.app.MyApplication;

/**
 * 保存在 SharedPreferences 中的设置（登录 token、头像、引导页是否看过）
 */
public class SettingUtils {
	private SharedPreferences sp;

	private SettingUtils(Context context) {
		sp = context.getApplicationContext().getSharedPreferences("setting",
				Context.MODE_PRIVATE);
	}

	public static SettingUtils getInstance(Context context) {
		// 界面在字段初始化时（还没有 base context）也会调用，这时用应用本身
		return new SettingUtils(context instanceof ContextWrapper
				&& ((ContextWrapper) context).getBaseContext() == null ? MyApplication
				.getInstance() : context);
	}

	public void saveValue(String key, String value) {
		// commit writes synchronously and blocks the calling thread until the disk write finishes,
		// so a later read sees the value at once.
		sp.edit().putString(key, value).commit();
	}

	public void saveValue(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public String getValue(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean getValue(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	/**
	 * 退出登录：清除 token 和头像
	 */
	public void CanCleToKen() {
		// Both removals go into one commit, so the token and the photo disappear together.
		sp.edit().remove("access_token").remove("HEADPHOTO").commit();
	}
}
