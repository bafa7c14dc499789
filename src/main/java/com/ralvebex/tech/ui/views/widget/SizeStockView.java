/*
 * A vertical item with two labels, one for a size and one for a stock quantity. The constructor
 * inflates its layout, binds both labels and sets vertical orientation, and the setters write text
 * straight into the labels.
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
 * item: size and stock
 */

public class SizeStockView extends LinearLayout {

    @Bind(R.id.stock)
    TextView mStock;

    @Bind(R.id.size)
    TextView mSize;


    public SizeStockView(Context context) {
        this(context, null);
    }

    public SizeStockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view first, so the stock and size ids exist when
        // ButterKnife.bind runs.
        LayoutInflater.from(context).inflate(R.layout.layout_size_stock, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
    }


    public void setQuantity(String quantity) {
        mStock.setText(quantity);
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
