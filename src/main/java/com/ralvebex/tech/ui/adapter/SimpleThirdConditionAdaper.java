/*
 * Binds a filter group: its name, an icon loaded as a bitmap, and a two-column grid of its child
 * options drawn by SimpleSecondConditionAdaper. Taps on a child go to the listener with the inner
 * adapter and the child's position within its group, not the group's position.
 */
package com.ralvebex.tech.ui.adapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bririvan.cc.listener.OnAdapterItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterData;
import com.ralvebex.tech.utils.image.ImageLoader;
import com.ralvebex.tech.utils.image.callback.BitmapCallback;

import java.util.List;

/**
 * 三级选择框适配器
 */
public class SimpleThirdConditionAdaper extends BaseQuickAdapter {
    private OnAdapterItemClickListener listener;

    public SimpleThirdConditionAdaper(@Nullable List data) {
        super(R.layout.layout_simple_third, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCondition(helper, (ConditionFilterData) item);
    }

    public void setListener(OnAdapterItemClickListener l) {
        this.listener = l;
    }

    protected void bindCondition(BaseViewHolder helper, ConditionFilterData item) {
        helper.setText(R.id.conditionName, item.getName());
        final ImageView image = (ImageView) helper.getView(R.id.img);
        // The bitmap arrives through a callback and is set on the ImageView captured at bind time.
        ImageLoader.load(mContext, item.getIcon(), new BitmapCallback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }
        });
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.conditionList);
        // The inner adapter is kept on the nested RecyclerView, so a reused row keeps its grid and
        // only swaps the data.
        SimpleSecondConditionAdaper adapter = (SimpleSecondConditionAdaper) recyclerView.getAdapter();
        if (adapter == null) {
            adapter = new SimpleSecondConditionAdaper(null);
            recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            recyclerView.setAdapter(adapter);
            // The forwarding listener reads the listener field at click time, so setListener can
            // be called after rows already exist.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (listener != null)
                        listener.onItemClick(adapter, view, position);
                }
            });
        }
        // Each bind replaces the grid's data with this group's children.
        adapter.setNewData(item.getChildren());

    }
}
