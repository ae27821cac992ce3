/*
 * Keeps one extra header view that is not an adapter row. onMeasure and onLayout size it,
 * configureHeaderView asks the adapter for a state and then places the header at the top or pushes
 * it up, and dispatchDraw paints it over the rows when it is visible.
 */
package com.pelveno.fitpasscustom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 分组列表：当前分组的标题固定在列表顶部，下一组到来时被推上去。adapter 须实现 PinnedHeaderAdapter，
 * 并在滚动时调用 configureHeaderView。
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		/** 0 隐藏浮动栏，1 显示，2 被下一组推上 */
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private View mHeaderView;
	private boolean mHeaderViewVisible;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeaderView != null) {
			measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
			// Configuring again after every layout keeps the header in step with data and size
			// changes, not only with scrolling.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	public void configureHeaderView(int position) {
		if (mHeaderView == null || getAdapter() == null) {
			return;
		}
		// The adapter must implement PinnedHeaderAdapter; otherwise this cast throws
		// ClassCastException.
		PinnedHeaderAdapter adapter = (PinnedHeaderAdapter) getAdapter();
		int width = mHeaderView.getMeasuredWidth();
		int height = mHeaderView.getMeasuredHeight();
		switch (adapter.getPinnedHeaderState(position)) {
		case 0:
			// State 0 only hides the header and leaves its position as it was.
			mHeaderViewVisible = false;
			break;
		case 1:
			adapter.configurePinnedHeader(mHeaderView, position, 255);
			if (mHeaderView.getTop() != 0) {
				mHeaderView.layout(0, 0, width, height);
			}
			mHeaderViewVisible = true;
			break;
		case 2:
			// 本组最后一行的底边低于标题高度时，标题随之上移
			View firstView = getChildAt(0);
			int bottom = firstView == null ? height : firstView.getBottom();
			// For example, a header 40 pixels high with a first-row bottom at 25 gives y = -15,
			// pushing 15 pixels of the header above the list. A bottom at 40 or more keeps it at
			// 0.
			int y = bottom < height ? bottom - height : 0;
			adapter.configurePinnedHeader(mHeaderView, position, 255);
			if (mHeaderView.getTop() != y) {
				mHeaderView.layout(0, y, width, height + y);
			}
			mHeaderViewVisible = true;
			break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			// Drawing after the children keeps the header on top of the rows.
			drawChild(canvas, mHeaderView, getDrawingTime());
		}
	}
}
