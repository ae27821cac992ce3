/*
 * Uses a matrix scale type whose matrix fit rebuilds, centering the drawable, whenever the
 * drawable or view size changes. Pinch gestures multiply that matrix around the focus point while
 * tracking the scale, and drags translate it only while zoomed in. canScrollHorizontally reports
 * whether the zoomed image extends past an edge.
 */
package com.pelveno.fitpasscustom.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可缩放的网络图片：双指缩放（1 到 4 倍），拖动平移。图片先按 view 大小居中显示。
 */
public class ScaleView extends SmartImageView {
	private static final float MAX_SCALE = 4f;
	private Matrix matrix;
	private float scale = 1f;// 相对居中显示时的倍数
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						if (matrix == null) {
							return false;
						}
						// Clamps each step so scale stays between 1 and MAX_SCALE. At scale 3, a
						// 2x pinch is cut to 4/3, ending at 4.
						float factor = Math.max(1f / scale,
								Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
						scale *= factor;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						setImageMatrix(matrix);
						return true;
					}
				});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At scale 1 the image is fitted to the view, so drags leave it unchanged.
				if (matrix == null || scale <= 1f) {
					return false;
				}
				matrix.postTranslate(-distanceX, -distanceY);
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/** 图片居中完整显示 */
	private void fit() {
		Drawable d = getDrawable();
		// Without a drawable, or before the first layout, matrix stays as it was (null at the
		// start), and the gesture handlers check for that.
		if (d == null || getWidth() == 0) {
			return;
		}
		matrix = new Matrix();
		matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		scale = 1f;
		setImageMatrix(matrix);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** 放大后图片还能往该方向移动时，不让 ViewPager 翻页 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (matrix == null || getDrawable() == null) {
			return false;
		}
		RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		matrix.mapRect(rect);
		// The one-pixel margin absorbs rounding, so an image that exactly fills the width reports
		// that it cannot scroll.
		return direction > 0 ? rect.right > getWidth() + 1 : rect.left < -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// Every event is passed to both detectors and always consumed, so they receive each
		// gesture from start to end.
		return true;
	}
}
