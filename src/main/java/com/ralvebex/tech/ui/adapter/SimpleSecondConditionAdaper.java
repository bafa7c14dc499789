/*
 * Binds a filter option as its name, with a background that marks whether it is checked;
 * SimpleThirdConditionAdaper uses it as the inner grid of each group.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterData;

import java.util.List;

/**
 * 两级选择框适配器
 */
public class SimpleSecondConditionAdaper extends BaseQuickAdapter {

    public SimpleSecondConditionAdaper(@Nullable List data) {
        super(R.layout.item_simple_condition, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCondition(helper, (ConditionFilterData) item);
    }

    protected void bindCondition(BaseViewHolder helper, ConditionFilterData item) {
        helper.setText(R.id.conditionName, item.getName());
        // A background resource of 0 removes the background, so an unchecked row clears any
        // highlight a reused view still carries.
        if (item.isCheck())
            helper.setBackgroundRes(R.id.conditionName, R.mipmap.img_selected_bg);
        else
            helper.setBackgroundRes(R.id.conditionName, 0);
    }
}
