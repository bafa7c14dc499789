/*
 * Adds paging to a pull-to-refresh swipe-menu list: a pull from the top calls
 * PageListener.onRefresh, and scrolling near the bottom or tapping the footer after a failure
 * calls onLoadMore, both through the one internal OnRefreshListener2. The footer row added in
 * initView does two jobs: canLoadMore decides whether auto-loading may start, and it shows the
 * state the caller reports back through setFooterStatus, which also ends the pull-refresh
 * animation. A scroll listener set from outside is only stored and is called from the internal
 * listener, so the paging check always keeps running.
 */
package com.bririvan.cc.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.bririvan.cc.R;
import com.bririvan.cc.common.view.pulltorefresh.FootLoadingLayout;
import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshBase;
import com.bririvan.cc.common.view.pulltorefresh.PullToRefreshSwipelist;
import com.bririvan.cc.common.view.swipemenulistview.SwipeMenuListView;

/**
 * 带翻页的SwipeListView
 * 
 */
public class PageSwipeListView extends PullToRefreshSwipelist {

	// 起始页码
	private static final int PAGE_START = 1;

	/**
	 * While null, refresh and load-more events are dropped, and tapping the footer after a failure
	 * does nothing.
	 */
	private PageListener pageListener = null;
	private AbsListView.OnScrollListener scrollListener;
	private FootLoadingLayout footLayout;
	/**
	 * False turns off only the scroll-triggered load; a pull from the top and the footer's retry
	 * tap still work.
	 */
	private boolean canPull = true;

	/**
	 * Gap in items between the last visible row and the end of the list that starts a load; 1
	 * triggers it when the second-to-last row comes into view.
	 */
	private int startLoadOffset = 1;

	// 距列表底部多少项时开始自动加载下一页
	public void setStartLoadOffset(int startLoadOffset) {
		this.startLoadOffset = startLoadOffset;
	}

	public void setCanPull(boolean canPull) {
		this.canPull = canPull;
	}

	/**
	 * 跟PullToRefresh保持一致
	 * 
	 * @param context
	 */
	public PageSwipeListView(Context context) {
		super(context);
		initView();
	}

	public PageSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public PageSwipeListView(Context context, Mode mode) {
		super(context, mode);
		initView();
	}

	public PageSwipeListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {

		// The footer is inflated without a parent and added to the inner list, and it starts
		// hidden.
		footLayout = (FootLoadingLayout) View.inflate(getContext(), R.layout.pull_to_refresh_onloading_foot, null);

		((SwipeMenuListView) getRefreshableView()).addFooterView(footLayout);
		footLayout.setVisibility(View.GONE);
		footLayout.setFailedOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pageListener != null) {
					footLayout.setStatus(FootLoadingLayout.Status.LOADING, R.string.pull_to_refresh_view_loading);
					// The retry goes through the same refreshListener as a scroll-triggered load,
					// so the caller always gets onLoadMore; the footer shows LOADING first.
					refreshListener.onPullUpToRefresh(null);
				}
			}
		});
		setScrollingWhileRefreshingEnabled(true);
		// Only the pull from the top is a gesture, so loading more comes only from scrolling or
		// from the footer's retry tap.
		setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		setOnRefreshListener(refreshListener);
		// Calls super because this class overrides setOnScrollListener to only store the listener,
		// so calling it here would never install this one.
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollListener != null) {
					scrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (scrollListener != null) {
					// The stored outside listener is called first, so it sees every event even
					// when a load is triggered below.
					scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				// 滑动到底部附近时自动加载下一页
				if (canPull && ((SwipeMenuListView) getRefreshableView()).getAdapter() != null
						&& ((SwipeMenuListView) getRefreshableView()).getAdapter().getCount() > 0 && firstVisibleItem > 0
						&& totalItemCount >= startLoadOffset
						&& firstVisibleItem + visibleItemCount >= totalItemCount - startLoadOffset
						&& footLayout.canLoadMore()) {
					// Reached only with a non-empty adapter, the list scrolled past its first row
					// and the footer allowing more; for example, with 20 items, offset 1, first
					// visible 10 and 9 visible, 10 + 9 >= 20 - 1 passes.
					footLayout.setStatus(FootLoadingLayout.Status.LOADING, R.string.pull_to_refresh_view_loading);
					refreshListener.onPullUpToRefresh(null);
				}
			}
		});
	}

	/**
	 * 设置 监听事件
	 * 
	 * @param pageListener
	 */
	public void setPageListListener(PageListener pageListener) {
		this.pageListener = pageListener;
	}

	/**
	 * 翻页监听
	 * 
	 */
	public static interface PageListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * 设置页脚状态
	 * 
	 * @param isLoading
	 * @param isFailed
	 * @param isEnd
	 * @param messageRes
	 */
	public void setFooterStatus(boolean isLoading, boolean isFailed, boolean isEnd, int messageRes) {
		footLayout.setLoadStatus(isLoading, isFailed, isEnd, getContext().getResources().getString(messageRes));
		// Ends the pull-to-refresh indicator whichever request finished, so a reply to onRefresh
		// or onLoadMore both leave the list idle.
		onRefreshComplete();
	}

	/**
	 * 设置页脚状态
	 * 
	 * @param isLoading
	 * @param isFailed
	 * @param isEnd
	 * @param message
	 */
	public void setFooterStatus(boolean isLoading, boolean isFailed, boolean isEnd, String message) {
		footLayout.setLoadStatus(isLoading, isFailed, isEnd, message);
		onRefreshComplete();
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Only stored; the listener installed in initView forwards each event to it.
		this.scrollListener = listener;
	}

	/**
	 * Field initializers run before the constructor body, so this is already set when initView
	 * hands it to setOnRefreshListener.
	 */
	private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			if (pageListener != null) {
				pageListener.onRefresh();
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			if (pageListener != null) {
				pageListener.onLoadMore();
			}
		}
	};

}
