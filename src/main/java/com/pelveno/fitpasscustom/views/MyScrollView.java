/*
 * While the view is scrolled to the top, a drag records its start point and the image's height
 * once, then grows the image by half the downward distance and consumes the event. Release or
 * cancel restores the recorded height.
 */
package com.pelveno.fitpasscustom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * 顶部大图可下拉放大的 ScrollView：在顶部继续下拉时拉高 setImageView 给的图片，松手后恢复。
 */
public class MyScrollView extends ScrollView {
	private ImageView imageView;
	private int imageHeight;// 图片原来的高度
	private float startY;// 开始下拉时手指的位置
	private boolean pulling;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (imageView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				if (getScrollY() == 0) {
					if (!pulling) {
						pulling = true;
						startY = ev.getY();
						imageHeight = imageView.getHeight();
					}
					// 拉伸距离取手指移动的一半
					int dy = (int) (ev.getY() - startY) / 2;
					// For example, a 200-pixel drag on a 300-pixel image sets the height to 400.
					// Dragging back up never shrinks the image below 300, because a negative dy
					// counts as 0.
					setImageHeight(imageHeight + Math.max(dy, 0));
					if (dy > 0) {
						// Consuming the move keeps ScrollView from scrolling while the image
						// stretches; once dy is 0 or less, the event passes to super.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pulling) {
					pulling = false;
					setImageHeight(imageHeight);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void setImageHeight(int height) {
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Skipping equal heights avoids a relayout on every move event.
		if (params.height != height) {
			params.height = height;
			imageView.setLayoutParams(params);
		}
	}
}
