/*
 * A vertical item with two labels, showing a stock quantity and a size. The constructor inflates
 * its layout, binds the labels and sets vertical orientation, and the setters write text straight
 * into the labels.
 */
package com.ralvebex.tech.ui.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvebex.tech.R;

/**
 * item:(包含库存)
 */

public class StockSizeView extends LinearLayout {

    @Bind(R.id.quantity)
    TextView mQuantity;

    @Bind(R.id.size)
    TextView mSize;

    public StockSizeView(Context context) {
       this(context, null);
    }

    public StockSizeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view before binding, so the quantity and size ids can
        // be found.
        LayoutInflater.from(context).inflate(R.layout.layout_stock_size, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
    }


    public void setQuantity(String quantity) {
        mQuantity.setText(quantity);
    }

    public void setSize(String size) {
        mSize.setText(size);
    }

    /**
     * Fills both labels in one call, quantity first.
     */
    public void setQuantyAndSize(String quantity, String size) {
        setQuantity(quantity);
        setSize(size);
    }


}
