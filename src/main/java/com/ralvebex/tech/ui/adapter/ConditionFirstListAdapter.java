/*
 * Lists first-level ConditionFilterData names and gives the row at selectedPosition a white
 * background while all other rows stay transparent. setSelectedPosition rebinds every row, so the
 * old highlight is cleared in the same pass that draws the new one.
 */
package com.ralvebex.tech.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterData;

import java.util.List;

public class ConditionFirstListAdapter extends BaseQuickAdapter {

    /**
     * Starts at 0, so the first row is highlighted until a position is set.
     */
    private int selectedPosition;

    public ConditionFirstListAdapter(@Nullable List data) {
        super(R.layout.item_condition_level_1, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        ConditionFilterData item = (ConditionFilterData) o;
        bindCondition(helper, item);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        this.notifyDataSetChanged();
    }

    protected void bindCondition(BaseViewHolder helper, ConditionFilterData data) {
        helper.setText(R.id.conditionName, data.getName());
        // Compared with the layout position at bind time; a position outside the list leaves every
        // row transparent.
        if (selectedPosition == helper.getLayoutPosition()) {
            helper.setBackgroundColor(R.id.conditionName, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundColor(R.id.conditionName, Color.TRANSPARENT);
        }
    }

}
