/*
 * A tab widget that inflates its own layout and binds a name label and a count badge. Its setters
 * write an icon, a name or a count into those labels, and each one skips the write when its label
 * is null.
 */
package com.ralvebex.tech.ui.views.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvebex.tech.R;

/**
 * 订单Tab
 */

public class OrderTabView extends RelativeLayout{

    @Bind(R.id.orderName)
    TextView mOrderName;

    @Bind(R.id.orderCount)
    TextView mOrderCount;

    public OrderTabView(Context context) {
        this(context, null);
    }

    public OrderTabView(Context context, AttributeSet attrs){
        super(context, attrs);
        // Inflation has to come before ButterKnife.bind, so that orderName and orderCount exist
        // when the binder looks for them.
        inflate(context, R.layout.layout_order_tab, this);
        ButterKnife.bind(this);
    }

    public void setImage(int resId){
        if (mOrderName != null) {
            // The icon goes in the top slot, above the name. From API 17 the relative variant is
            // used; for the top slot both variants behave the same.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                mOrderName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, resId, 0, 0);
            } else {
                mOrderName.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
            }
        }
    }

    public void setOrderName(String name){
        if (mOrderName != null) {
            mOrderName.setText(name);
        }
    }

    /**
     * Counts from 1 to 99 show as digits and larger counts show an ellipsis; for example 150 shows
     * "⋯". Zero or a negative count sets the badge to GONE.
     */
    public void setOrderCount(int count){
        if (mOrderCount != null) {
            if (count > 0) {
                mOrderCount.setVisibility(VISIBLE);
                if (count <= 99) {
                    mOrderCount.setText(String.valueOf(count));
                } else {
                    mOrderCount.setText("⋯");
                }
            } else {
                mOrderCount.setVisibility(GONE);
            }
        }
    }
}
