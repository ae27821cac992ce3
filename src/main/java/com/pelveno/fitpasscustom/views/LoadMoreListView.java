/*
 * Acts as its own scroll listener. When scrolling stops with the last row in view, it sets
 * isLoading, shows the footer and calls loadMore. isLoading blocks further calls until
 * onLoadComplete clears it.
 */
package com.pelveno.fitpasscustom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pelveno.fitpasscustom.R;

/**
 * 滑到底部停下时加载下一页的 ListView。加载期间底部显示 footer，调用 onLoadComplete 后隐藏，
 * 之后才会再次请求。
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
	private View footer;
	private boolean isLoading;
	private OnLoadMore loadMore;

	public interface OnLoadMore {
		void loadMore();
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 必须在 setAdapter 之前加 footer
		View view = LayoutInflater.from(context).inflate(R.layout.footer, this, false);
		footer = view.findViewById(R.id.load_more_footer);
		// The footer is added as a non-selectable row with null data. It counts in getCount, so
		// the last position is the footer itself.
		addFooterView(view, null, false);
		setOnScrollListener(this);
	}

	public void setLoadMoreListen(OnLoadMore loadMore) {
		this.loadMore = loadMore;
	}

	/** 一页加载结束（或没有更多），隐藏 footer */
	public void onLoadComplete() {
		isLoading = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && loadMore != null
				&& getLastVisiblePosition() == getCount() - 1) {
			isLoading = true;
			footer.setVisibility(View.VISIBLE);
			loadMore.loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
