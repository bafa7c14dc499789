/*
 * Abstract BaseQuickAdapter for ConditionFilterData rows that inflates item_designer, passes null
 * as the initial data and turns on stable ids.
 */
package com.ralvebex.tech.ui.adapter.brand;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterData;

public abstract class FilterListAdapter2<VH extends BaseViewHolder> extends BaseQuickAdapter<ConditionFilterData, BaseViewHolder>{

    public FilterListAdapter2() {
        super(R.layout.item_designer, null);
        setHasStableIds(true);
    }
}
