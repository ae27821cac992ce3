/*
 * Runs each URL load as a SmartImageTask on a shared pool and keeps the latest task per view, so a
 * newer setImageUrl call cancels delivery of the older result. loadBitmap fetches and decodes the
 * URL and returns null on any exception. A null result leaves the current image in place, but the
 * listener still fires.
 */
package com.pelveno.fitpasscustom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 显示网络图片的 ImageView：setImageUrl 在后台线程下载，完成后显示；下载失败时保留原来的图片。
 */
public class SmartImageView extends ImageView {
	/**
	 * Static, so every SmartImageView shares these four threads; at most four loads run at once
	 * and the rest wait in the pool's queue.
	 */
	private static final ExecutorService threadPool = Executors.newFixedThreadPool(4);
	private SmartImageTask currentTask;

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(String url) {
		setImageUrl(url, null);
	}

	public void setImageUrl(final String url, final SmartImageTask.OnCompleteListener completeListener) {
		setImage(new SmartImage() {
			@Override
			public Bitmap getBitmap(Context context) {
				return loadBitmap(url);
			}
		}, completeListener);
	}

	private void setImage(SmartImage image, final SmartImageTask.OnCompleteListener completeListener) {
		// 同一个 view 换了图片（如列表复用）时，旧的结果不再显示
		if (currentTask != null) {
			currentTask.cancel();
		}
		currentTask = new SmartImageTask(getContext(), image, new SmartImageTask.OnCompleteHandler() {
			@Override
			public void onComplete(Bitmap bitmap) {
				if (bitmap != null) {
					setImageBitmap(bitmap);
				}
				if (completeListener != null) {
					completeListener.onComplete();
				}
			}
		});
		threadPool.execute(currentTask);
	}

	private static Bitmap loadBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may wait up to 5 s and each read up to 10 s before throwing; the
			// exception lands in the catch below and the result becomes null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
