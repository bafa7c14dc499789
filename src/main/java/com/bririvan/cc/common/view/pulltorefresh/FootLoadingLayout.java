/*
 * Footer for paged lists that shows one of four states: NORMAL means more pages can load, LOADING
 * shows the progress bar, FAILED waits for a retry tap and END means no more pages. setStatus and
 * setLoadStatus both go through showStatus, which stores the state and updates the progress bar
 * and text. PageListView sets LOADING before a request and setLoadStatus when it ends.
 */
package com.bririvan.cc.common.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bririvan.cc.R;

/**
 * 列表底部的加载状态：加载中、可加载更多、没有更多、加载失败（点击重试）
 */
public class FootLoadingLayout extends LinearLayout {

    public enum Status {
        NORMAL, LOADING, FAILED, END
    }

    /**
     * Read by canLoadMore and the tap handler; only showStatus changes it.
     */
    private Status status = Status.NORMAL;
    private ProgressBar progressBar;
    private TextView textView;
    private OnClickListener failedOnClickListener;

    public FootLoadingLayout(Context context) {
        super(context);
    }

    public FootLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only once the view is inflated from a layout that contains them, as
        // PageListView does.
        progressBar = (ProgressBar) findViewById(R.id.foot_progress);
        textView = (TextView) findViewById(R.id.foot_text);
        // Taps only count while loading has failed.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status == Status.FAILED && failedOnClickListener != null) {
                    failedOnClickListener.onClick(v);
                }
            }
        });
    }

    public void setFailedOnClickListener(OnClickListener listener) {
        this.failedOnClickListener = listener;
    }

    public void setStatus(Status status, int messageRes) {
        showStatus(status, getContext().getString(messageRes));
        // Always shows the footer, unlike setLoadStatus.
        setVisibility(View.VISIBLE);
    }

    /**
     * 一页加载结束后设置状态
     *
     * @param loaded  a page arrived: the footer becomes visible
     * @param hasMore more pages remain, so scrolling may load the next one
     * @param failed  loading failed: the footer offers a retry tap
     * @param message text to show, or null for the default text of the state
     */
    public void setLoadStatus(boolean loaded, boolean hasMore, boolean failed, String message) {
        // Failure wins over hasMore: failed with hasMore true still gives FAILED; otherwise
        // hasMore picks NORMAL and its absence END.
        Status next = failed ? Status.FAILED : (hasMore ? Status.NORMAL : Status.END);
        if (message == null) {
            int res = next == Status.FAILED ? R.string.pull_to_refresh_view_failed
                    : next == Status.NORMAL ? R.string.pull_to_refresh_view_more : R.string.pull_to_refresh_view_end;
            message = getContext().getString(res);
        }
        showStatus(next, message);
        // With loaded false the visibility is left as it was, so a footer still hidden stays
        // hidden.
        if (loaded) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否可以自动加载下一页
     */
    public boolean canLoadMore() {
        // LOADING, FAILED and END all return false, so scrolling does not load again during a
        // request, after a failure or past the end.
        return status == Status.NORMAL;
    }

    private void showStatus(Status status, String message) {
        this.status = status;
        // The spinner shows only in LOADING; every other state shows the text alone.
        progressBar.setVisibility(status == Status.LOADING ? View.VISIBLE : View.GONE);
        textView.setText(message);
    }
}
