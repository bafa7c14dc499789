/*
 * Binds TraceInfo tracking entries, showing each entry's context text and time. When the list
 * holds a single entry, the left timeline column is hidden and the content padding is removed.
 * With more entries, the content gets base_marger padding on its left and bottom and the timeline
 * is shown. An entry flagged first is drawn in color_ff4545 with the first-circle icon; all others
 * use color_6 with the other-circle icon.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.TraceInfo;

import java.util.List;

public class LogisticsAdapter extends BaseQuickAdapter {

    public LogisticsAdapter(@Nullable List data) {
        super(R.layout.item_logistics, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        TraceInfo item = (TraceInfo) o;
        bindLogistics(helper, item);
    }

    protected void bindLogistics(BaseViewHolder helper, TraceInfo trace) {
        helper.setText(R.id.latestInfo, trace.getContext());
        helper.setText(R.id.latestDate, trace.getTime());
        // The layout depends on the size of the whole list, not on the entry, so every row of a
        // one-entry list is drawn without the timeline.
        if (getItemCount() == 1) {
            helper.setVisible(R.id.layout_left_tags, false);
            ((LinearLayout) helper.getView(R.id.layout_content)).setPadding(0, 0, 0, 0);
        } else {
            ((LinearLayout) helper.getView(R.id.layout_content)).setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.base_marger), 0, 0, mContext.getResources().getDimensionPixelOffset(R.dimen.base_marger));
            helper.setVisible(R.id.layout_left_tags, true);
            // Emphasis follows the entry's own first flag rather than its position, so the data
            // decides which entry is highlighted.
            if (trace.isFirst()) {
                helper.setTextColor(R.id.latestInfo, mContext.getResources().getColor(R.color.color_ff4545));
                helper.setTextColor(R.id.latestDate, mContext.getResources().getColor(R.color.color_ff4545));
                helper.setImageResource(R.id.circle, R.mipmap.icon_logistic_first_circle);
            } else {
                helper.setTextColor(R.id.latestInfo, mContext.getResources().getColor(R.color.color_6));
                helper.setTextColor(R.id.latestDate, mContext.getResources().getColor(R.color.color_6));
                helper.setImageResource(R.id.circle, R.mipmap.icon_logistic_other_circle);
            }
        }
    }

}
