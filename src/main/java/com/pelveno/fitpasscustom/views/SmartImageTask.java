/*
 * Loads a SmartImage's bitmap on whatever thread runs the task, then posts the result to the main
 * looper. There the handler receives it unless cancel() was called first, and a failed load
 * reaches it as null.
 */
package com.pelveno.fitpasscustom.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * 在后台线程取出 SmartImage 的图片，再回到主线程交给 OnCompleteHandler（失败时为 null）。
 * 取消后不再回调。
 */
public class SmartImageTask implements Runnable {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context context;
	private SmartImage image;
	private OnCompleteHandler handler;
	/**
	 * Volatile so that a cancel() from any thread is seen by the check in the posted Runnable.
	 * Cancelling only stops the callback; a load already running still completes.
	 */
	private volatile boolean cancelled;

	/** 图片加载结束（不论成败）时通知调用者 */
	public interface OnCompleteListener {
		void onComplete();
	}

	public interface OnCompleteHandler {
		void onComplete(Bitmap bitmap);
	}

	public SmartImageTask(Context context, SmartImage image, OnCompleteHandler handler) {
		this.context = context;
		this.image = image;
		this.handler = handler;
	}

	@Override
	public void run() {
		final Bitmap bitmap = image.getBitmap(context);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					handler.onComplete(bitmap);
				}
			}
		});
	}

	public void cancel() {
		cancelled = true;
	}
}
