/*
 * Copies three views from a layout into a TestActivity's fields: bind finds each by id in source
 * through the Finder and casts it to the field's type, and unbind clears the same three fields so
 * the target stops holding them.
 */
package com.ralvebex.tech.ui.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.appyvet.materialrangebar.RangeBar;
import com.bririvan.cc.common.view.RefreshRecyclerLayout;
import com.ralvebex.tech.R;

public class TestActivity$$ViewBinder<T extends TestActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is used only to describe the failure when the id is missing or the
        // view cannot be cast.
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        target.mProgress = finder.castView(view, R.id.progress, "field 'mProgress'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.recyclerview, "field 'mRecyclerview'");
        target.mRecyclerview = finder.castView(view, R.id.recyclerview, "field 'mRecyclerview'");
    }

    @Override
    public void unbind(T target) {
        target.mProgress = null;
        target.mList = null;
        target.mRecyclerview = null;
    }
}
