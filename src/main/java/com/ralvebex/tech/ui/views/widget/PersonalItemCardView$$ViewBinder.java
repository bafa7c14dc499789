/*
 * Finds the six child views of a PersonalItemCardView by resource id and assigns them to its
 * fields. Each one is cast to its field's type, except the divider, which is kept as a plain View.
 * The field text passed with each lookup labels the error raised when a required id is absent.
 * unbind sets all six fields to null so the card no longer holds the views.
 */
package com.ralvebex.tech.ui.views.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

public class PersonalItemCardView$$ViewBinder<T extends PersonalItemCardView> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.leftText, "field 'mLeftText'");
        target.mLeftText = finder.castView(view, R.id.leftText, "field 'mLeftText'");
        view = finder.findRequiredView(source, R.id.rightText, "field 'mRightText'");
        target.mRightText = finder.castView(view, R.id.rightText, "field 'mRightText'");
        view = finder.findRequiredView(source, R.id.rightImage, "field 'mRightImage'");
        target.mRightImage = finder.castView(view, R.id.rightImage, "field 'mRightImage'");
        view = finder.findRequiredView(source, R.id.layoutRight, "field 'mLayoutRight'");
        target.mLayoutRight = finder.castView(view, R.id.layoutRight, "field 'mLayoutRight'");
        view = finder.findRequiredView(source, R.id.layoutRoot, "field 'mLayoutRoot'");
        target.mLayoutRoot = finder.castView(view, R.id.layoutRoot, "field 'mLayoutRoot'");
        // The divider field is declared as View, so it is stored without a cast.
        view = finder.findRequiredView(source, R.id.devide, "field 'mDevide'");
        target.mDevide = view;
    }

    @Override public void unbind(T target) {
        target.mLeftText = null;
        target.mRightText = null;
        target.mRightImage = null;
        target.mLayoutRight = null;
        target.mLayoutRoot = null;
        target.mDevide = null;
    }
}
