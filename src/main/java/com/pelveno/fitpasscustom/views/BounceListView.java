/*
 * Extends the load-more list by swapping its own pixel limit into the vertical over-scroll
 * argument of overScrollBy, so the list can be dragged past its ends by that amount.
 */
package com.pelveno.fitpasscustom.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可越过首尾拉出一段再弹回的加载更多列表。
 */
public class BounceListView extends LoadMoreListView {
	private int maxOverScroll;

	public BounceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 最多越界 100dp
		maxOverScroll = (int) (getResources().getDisplayMetrics().density * 100);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScroll, isTouchEvent);
	}
}
