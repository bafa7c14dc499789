/*
 * Registers a scroll listener in the constructor; on each scroll step it asks every attached
 * ParallaxViewHolder row to recompute its image offset.
 */
package com.ralvebex.tech.ui.views.widget.parallaxrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView whose ParallaxViewHolder rows move their images as the list scrolls.
 */
public class ParallaxRecyclerView extends RecyclerView {

    public ParallaxRecyclerView(Context context) {
        this(context, null);
    }

    public ParallaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only attached children are visited and other holder types are skipped; a row
                // that comes back on screen is updated again by ParallaxImageView's onLayout.
                for (int i = 0; i < getChildCount(); i++) {
                    ViewHolder holder = getChildViewHolder(getChildAt(i));
                    if (holder instanceof ParallaxViewHolder) {
                        ((ParallaxViewHolder) holder).updateParallax();
                    }
                }
            }
        });
    }
}
