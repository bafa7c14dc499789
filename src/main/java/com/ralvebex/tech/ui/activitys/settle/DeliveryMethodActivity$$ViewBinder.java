/*
 * ButterKnife binder for DeliveryMethodActivity: bind looks up the required RecyclerView with id
 * lv_delivery in the source and assigns it to mLvDelivery, and unbind sets that field back to
 * null.
 */
package com.ralvebex.tech.ui.activitys.settle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvebex.tech.R;

/**
 * Binding for {@link DeliveryMethodActivity}
 */
public class DeliveryMethodActivity$$ViewBinder<T extends DeliveryMethodActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.mLvDelivery = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.lv_delivery, "field 'mLvDelivery'"), R.id.lv_delivery, "field 'mLvDelivery'");
    }

    @Override
    public void unbind(T target) {
        target.mLvDelivery = null;
    }
}
