/*
 * Adds no behaviour to FrameLayout. The context-only constructor serves creation in code, and the
 * AttributeSet one serves inflation from layout XML.
 */
package com.bririvan.cc.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root of the loading page of the page frame; LoadingStateView finds the spinners and tips in it.
 */
public class BririVanLoadingView extends FrameLayout {

    public BririVanLoadingView(Context context) {
        super(context);
    }

    public BririVanLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
