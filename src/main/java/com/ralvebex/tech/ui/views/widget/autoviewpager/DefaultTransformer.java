/*
 * Implements ViewPager.PageTransformer with an empty transformPage, so pages move only by
 * ViewPager's own scrolling and keep their own alpha, scale and translation.
 */
package com.ralvebex.tech.ui.views.widget.autoviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The banner pages' transformer: pages keep ViewPager's plain slide. (The callers named a
 * transformer whose effect cannot be told from the code.)
 */
public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        // the plain slide: nothing to change
    }
}
