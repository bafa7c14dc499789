/*
 * Lists brand ConditionFilterData names and shows a validation icon beside entries whose check
 * flag is set.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterData;

import java.util.List;

public class HotBrandAdaper extends BaseQuickAdapter {

    public HotBrandAdaper(@Nullable List data) {
        super(R.layout.item_designer, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        ConditionFilterData item = (ConditionFilterData) o;
        bindBrand(helper, item);
    }


    protected void bindBrand(BaseViewHolder helper, ConditionFilterData brand) {
        helper.setText(R.id.tv_designer_name, brand.getName());
        // Unchecked rows get resource 0, which clears the icon, so a recycled row never keeps a
        // check mark it no longer has.
        if (brand.isCheck()) {
            helper.setImageResource(R.id.imgbtn, R.mipmap.icon_validate);
        } else {
            helper.setImageResource(R.id.imgbtn, 0);
        }

    }

}
