/*
 * Makes a tap on the icon count as a tap on the whole view.
 */
package com.ralvebex.tech.ui.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The cart button: BrandIconView's icon with the count beside it (setImageLocation,
 * setCartCount). A tap anywhere on it goes to its own click listener.
 */
public class WithRedPoint extends BrandIconView {

    public WithRedPoint(Context context) {
        this(context, null);
    }

    public WithRedPoint(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Forwarding through performClick means a listener set with setOnClickListener on this
        // view also fires for taps on the image.
        setOnImageClickListener(new OnImageClickListener() {
            @Override
            public void onImageClick(View v) {
                performClick();
            }
        });
    }
}
