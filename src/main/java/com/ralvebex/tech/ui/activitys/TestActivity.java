/*
 * Demo screen for a range bar, a refreshable two-column grid and an event bus round trip. onCreate
 * inflates the layout, lets ButterKnife fill the three @Bind fields, then fills the grid with
 * ethnicNames and sets up the range bar. The grid's pull-to-refresh and load-more callbacks come
 * back into this activity and reload the same array after a delay. eventBus posts a DetailItem to
 * the default bus, and the two subscriber methods show its title in a toast, but only between
 * onResume and onPause, while the activity is registered.
 */
package com.ralvebex.tech.ui.activitys;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appyvet.materialrangebar.IRangeBarFormatter;
import com.appyvet.materialrangebar.RangeBar;
import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.utils.Logger;
import com.bririvan.cc.common.view.RefreshRecyclerLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.ralvebex.tech.R;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.event.DetailItem;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestActivity extends BaseActivity implements RefreshRecyclerLayout.RefreshListener {
    @Bind(R.id.progress)
    RangeBar                mProgress;
    @Bind(R.id.list)
    RefreshRecyclerLayout   mList;
    @Bind(R.id.recyclerview)
    RecyclerView            mRecyclerview;
    /**
     * Holds the event most recently posted by eventBus; each call replaces it.
     */
    private DetailItem      messageEvent;
    private MyAdapter2      simpleAdapter;
    /**
     * Fixed data for both adapters; every reload passes a fresh Arrays.asList view of this same
     * array.
     */
    private String[]        ethnicNames = new String[]{
            "\u6c49\u65cf", "\u571f\u65cf", "\u67ef\u5c14\u514b\u5b5c\u65cf",
            "\u666f\u9887\u65cf", "\u7eb3\u897f\u65cf", "\u4e1c\u4e61\u65cf",
            "\u6ee1\u65cf", "\u4f97\u65cf", "\u7476\u65cf", "\u767d\u65cf",
            "\u571f\u5bb6\u65cf", "\u54c8\u5c3c\u65cf", "\u54c8\u8428\u514b\u65cf",
            "\u50a3\u65cf", "\u9ece\u65cf", "\u50f3\u50f3\u65cf", "\u4f64\u65cf",
            "\u7572\u65cf", "\u9ad8\u5c71\u65cf", "\u62c9\u795c\u65cf", "\u6c34\u65cf"
    };
    /**
     * Counts load-more rounds: starts at 1 and rises only when a delayed load finishes, so five
     * rounds run before load-more is stopped.
     */
    private int refreshCount = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test);

        // Must follow setContentView, since the binder finds the three views in the content just
        // set, and the next two calls dereference them.
        ButterKnife.bind(this);

        initList();

        setupRangeBar();
    }

    private void initList() {
        // Two spans per row, so the 21 names fill ten full rows and one half row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mList.setLayoutManager(gridLayoutManager);

        simpleAdapter = new MyAdapter2(R.layout.item_simple_text, Arrays.asList(ethnicNames));

        mList.setAdapter(simpleAdapter);

        // This activity answers both onRefresh and onLoadMore, as
        // RefreshRecyclerLayout.RefreshListener requires.
        mList.setOnRefreshListener(this);
    }

    public void eventBus(View view) {
        messageEvent = new DetailItem();

        messageEvent.setTitle("hello world");

        // The subscribers declare ChainableBean, so they see this event only if the bus matches
        // DetailItem to that type; after onPause nothing here receives it.
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Delivered on the posting thread if that is not the main thread, otherwise on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageBackground(ChainableBean event) {
        Logger.log("onEventIoThread");

        if (event instanceof DetailItem) {
            showToast(((DetailItem) event).getTitle() + "onEventIoThread");
        }
    }

    /**
     * With no threadMode, EventBus delivers on the posting thread; this method and the background
     * one each get every matching event and each checks for DetailItem first.
     */
    @Subscribe
    public void onMessageMainThread(ChainableBean event) {
        Logger.log("onEventMainThread");
        if (event instanceof DetailItem) {
            showToast(((DetailItem) event).getTitle() + "onEventMainThread");
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause; registering twice without unregistering would
        // make EventBus throw.
        EventBus.getDefault().register(this);
    }

    @Override protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }


    private void setupRangeBar() {
        mProgress.setFormatter(new IRangeBarFormatter() {
            // Replaces the label at the bar's end with fixed text; the end is truncated to int
            // first, so with tickEnd 10.0 the value "10" is relabelled while "9" shows as is.
            @Override public String format(String value) {
                return TextUtils.equals(value, String.valueOf((int) mProgress.getTickEnd()))? "\u539f\u4ef7" : value;
            }
        });

        mProgress.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                Logger.log("debug", "leftPinIndex==" + leftPinIndex + ">>rightPinIndex==" + rightPinIndex + ">>leftPinValue==" + leftPinValue + ">>rightPinValue==" + rightPinValue);
                if (TextUtils.equals(rightPinValue, "10")) {

                }
            }
        });
    }

    /**
     * Lays the same names out in wrapping rows: items flow left to right from the start of each
     * line, wrap when the width runs out and stretch to the line's height.
     */
    private void setupFlexList() {
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);

        manager.setFlexDirection(FlexDirection.ROW);

        manager.setFlexWrap(FlexWrap.WRAP);

        manager.setAlignItems(AlignItems.STRETCH);

        manager.setJustifyContent(JustifyContent.FLEX_START);

        mRecyclerview.setLayoutManager(manager);

        MyAdapter myAdapter = new MyAdapter(R.layout.item_text, Arrays.asList(ethnicNames));

        mRecyclerview.setAdapter(myAdapter);
    }

    @Override public void onRefresh() {

        // Simulates a reload: after three seconds the grid's data is replaced by the same names
        // again.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                simpleAdapter.setNewData(Arrays.asList(ethnicNames));
            }
        }, 3000);
    }

    @Override public void onLoadMore() {
        // Trace: refreshCount goes from 1 to 6 over five finished loads, so the sixth call reaches
        // the else branch; calls arriving while a load is pending still see the old count and
        // schedule another load.
        if (refreshCount <= 5) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    simpleAdapter.setNewData(Arrays.asList(ethnicNames));
                    refreshCount++;
                }
            }, 3000);
        }
        else {
            mList.setLoadMoreStatus(true, false);
        }
    }

    /**
     * Adapter for the flex list: each item is item_text with its name in R.id.content.
     */
    public class MyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


        public MyAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override protected void convert(BaseViewHolder helper, String item) {
            bindFlexItem(helper, item);
        }


        protected void bindFlexItem(BaseViewHolder baseViewHolder, String name) {
            baseViewHolder.setText(R.id.content, name);
            TextView content = baseViewHolder.getView(R.id.content);

            ViewGroup.LayoutParams layoutParams = content.getLayoutParams();

            // The params are Flexbox ones only when a FlexboxLayoutManager lays the view out; a
            // grow factor of 1 lets the items of a line share its leftover width, so each line
            // ends flush with the edge.
            if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
                FlexboxLayoutManager.LayoutParams params = (FlexboxLayoutManager.LayoutParams) layoutParams;

                params.setFlexGrow(1);
            }


        }
    }

    /**
     * Adapter for the grid: each cell is item_simple_text with its name in R.id.content2.
     */
    public class MyAdapter2 extends BaseQuickAdapter<String, BaseViewHolder> {


        public MyAdapter2(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override protected void convert(BaseViewHolder helper, String item) {
            bindItem(helper, item);
        }


        protected void bindItem(BaseViewHolder baseViewHolder, String name) {
            baseViewHolder.setText(R.id.content2, name);

        }
    }
}
