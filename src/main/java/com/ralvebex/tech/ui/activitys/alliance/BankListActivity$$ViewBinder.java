/*
 * Links the activity's bank list field to its layout view when bound and clears that field when
 * unbound.
 */
package com.ralvebex.tech.ui.activitys.alliance;

import android.view.View;

import butterknife.ButterKnife;

import com.bririvan.cc.common.view.PageSwipeListView;
import com.ralvebex.tech.R;

public class BankListActivity$$ViewBinder<T extends BankListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, rather than returning null, when the id is not in the layout,
        // and the description string names the field in that error.
        view = finder.findRequiredView(source, R.id.bankList, "field 'mBankList'");
        target.mBankList = (PageSwipeListView) finder.castView(view, R.id.bankList, "field 'mBankList'");
    }

    @Override
    public void unbind(T target) {
        target.mBankList = null;
    }
}
