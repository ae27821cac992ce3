/*
 * Static helpers shared by screens: MD5 hashing and random strings for request signing, clock
 * values and day ranges in seconds, and small view routines for star rows, order status labels,
 * list heights and round bitmaps. timePading formats its times through TimeUtils, and orderStatus
 * compares against getPresentTime.
 */
package com.pelveno.fitpasscustom.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelveno.fitpasscustom.R;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Random;

public class Utils {

	/**
	 * MD5，小写十六进制：用于请求签名和密码
	 */
	public static String encryption(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			// b & 0xff gives a value from 0 to 255 (for example, -1 becomes 255 and prints ff).
			// Each of the 16 digest bytes therefore yields two characters, making the result 32
			// long.
			for (byte b : md.digest(plainText.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// A checked failure, or a null plainText, surfaces here as an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 请求用的随机串
	 */
	public static String getRandomString() {
		String base = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			sb.append(base.charAt(random.nextInt(base.length())));
		}
		return sb.toString();
	}

	/**
	 * 当前时间（秒）
	 */
	public static long getPresentTime() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 从今天起第 day 天的开始和结束时间（秒）
	 */
	public static String[] getAppointTime(int day) {
		Calendar c = Calendar.getInstance();
		// Clearing the hour, minute, second and millisecond moves c to local midnight before day
		// is added, so day 0 is today and day 1 is tomorrow.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, day);
		long start = c.getTimeInMillis() / 1000;
		c.add(Calendar.DAY_OF_MONTH, 1);
		// Subtracting one second makes end the last second of that day: a day that starts at
		// second S ends at S + 86399, unless a clock change alters the day's length.
		long end = c.getTimeInMillis() / 1000 - 1;
		return new String[] { String.valueOf(start), String.valueOf(end) };
	}

	/**
	 * 显示上课时段，如 09:00-10:00
	 */
	public static void timePading(TextView tv, long startTime, long endTime) {
		tv.setText(TimeUtils.paserTimeLM(startTime) + "-"
				+ TimeUtils.paserTimeLM(endTime));
	}

	/**
	 * 点亮前 num 颗星
	 */
	public static void star_num(int num, ImageView... stars) {
		setStars(num, R.drawable.rate_star_hl, R.drawable.rate_star, stars);
	}

	/**
	 * 星级文字转颗数：空为 0，小数四舍五入，如 "4.5" 为 5
	 */
	public static int star_count(String star) {
		// Text that is not a number makes parseDouble throw NumberFormatException. Math.round
		// rounds half up, so "4.4" gives 4.
		return star == null || star.isEmpty() ? 0 : (int) Math.round(Double.parseDouble(star));
	}

	public static void star_num_1(int num, ImageView... stars) {
		setStars(num, R.drawable.rate_star_hl_1, R.drawable.rate_star_1, stars);
	}

	private static void setStars(int num, int on, int off, ImageView[] stars) {
		for (int i = 0; i < stars.length; i++) {
			stars[i].setImageResource(i < num ? on : off);
		}
	}

	/**
	 * 订单状态的文字和角标
	 */
	public static void orderStatus(TextView tv, String status, ImageView img,
			long startTime, long endTime) {
		long now = getPresentTime();
		// Visibility is reset on every call, so a view that the hadPay branch hid earlier shows
		// its badge again.
		img.setVisibility(View.VISIBLE);
		if ("complete".equals(status)) {
			tv.setText("已完成");
			img.setImageResource(R.drawable.order_jiesuan);
		} else if ("noPay".equals(status)) {
			tv.setText("待付款");
			img.setImageResource(R.drawable.order_nopay);
		} else if ("payCancle".equals(status) || "cancel".equals(status)) {
			tv.setText("已取消");
			img.setImageResource(R.drawable.order_quxiao);
		} else if ("hadPay".equals(status)) {
			// For paid orders the label depends on the current time. With start 100 and end 200, a
			// time of 50 gives the first label, 150 the second, and 200 or later the third.
			tv.setText(now < startTime ? "待上课" : now < endTime ? "上课中" : "待确认");
			img.setVisibility(View.GONE);
		} else {
			tv.setText("待教练确认");
			img.setImageResource(R.drawable.order_weijieshou);
		}
	}

	/**
	 * ScrollView 中的 ListView 按所有行的高度展开
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, hence count - 1. For example, three 40-pixel rows with a
		// 1-pixel divider give 122.
		params.height = height + listView.getDividerHeight()
				* (adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 裁成圆形
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		// The output is a square with the shorter side, and the bitmap is drawn centered. A 100x60
		// source gives 60x60, with 20 pixels cut from each side.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps bitmap pixels only where the circle was already painted, which leaves the
		// corners transparent.
		paint.setXfermode(new android.graphics.PorterDuffXfermode(
				android.graphics.PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f,
				(size - bitmap.getHeight()) / 2f, paint);
		return out;
	}
}
