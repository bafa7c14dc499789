/*
 * Adds no behaviour to ScrollView; its two constructors let it be built in code or inflated from
 * XML, and it scrolls exactly like ScrollView.
 */
package com.ralvebex.tech.ui.views.widget.headerScrollView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view over a header and the content below it.
 */
public class HeaderScrollView extends ScrollView {

    public HeaderScrollView(Context context) {
        super(context);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
