/*
 * Connects the views of a ConditionView to its fields. bind finds each required view by id in the
 * source, casts it into the matching field, and gives the clear and commit buttons a debouncing
 * click listener that calls onViewClicked. unbind sets the same five fields back to null.
 */
package com.ralvebex.tech.ui.views.layouts.selectes;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralvebex.tech.R;

public class ConditionView$$ViewBinder<T extends ConditionView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing, so the inflated layout must contain all five
   * ids before bind runs. The quoted description only appears in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.conditionList, "field 'mConditionList'");
    target.mConditionList = finder.castView(view, R.id.conditionList, "field 'mConditionList'");
    view = finder.findRequiredView(source, R.id.layoutSubCondition, "field 'mLayoutSubCondition'");
    target.mLayoutSubCondition = finder.castView(view, R.id.layoutSubCondition, "field 'mLayoutSubCondition'");
    view = finder.findRequiredView(source, R.id.button_clear, "field 'mButtonClear' and method 'onViewClicked'");
    target.mButtonClear = finder.castView(view, R.id.button_clear, "field 'mButtonClear'");
    // The debouncing listener drops rapid repeat taps, so a quick double tap on clear or commit
    // reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.button_commit, "field 'mButtonCommit' and method 'onViewClicked'");
    target.mButtonCommit = finder.castView(view, R.id.button_commit, "field 'mButtonCommit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.layoutBottom, "field 'mLayoutBottom'");
    target.mLayoutBottom = finder.castView(view, R.id.layoutBottom, "field 'mLayoutBottom'");
  }

  /**
   * Only the field references are dropped here. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mConditionList = null;
    target.mLayoutSubCondition = null;
    target.mButtonClear = null;
    target.mButtonCommit = null;
    target.mLayoutBottom = null;
  }
}
