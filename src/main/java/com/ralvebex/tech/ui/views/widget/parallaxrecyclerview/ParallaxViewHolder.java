/*
 * Looks up the row's ParallaxImageView once, at construction, and forwards updateParallax to it.
 */
package com.ralvebex.tech.ui.views.widget.parallaxrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row holding a ParallaxImageView, found by the id that the subclass gives.
 */
public abstract class ParallaxViewHolder extends RecyclerView.ViewHolder {

    private final ParallaxImageView backgroundImage;

    public ParallaxViewHolder(View itemView) {
        super(itemView);
        // getParallaxTargetId is called from this superclass constructor, before the subclass's
        // fields are set, so its result must not depend on them.
        backgroundImage = (ParallaxImageView) itemView.findViewById(getParallaxTargetId());
    }

    /** The id of the row's ParallaxImageView. */
    public abstract int getParallaxTargetId();

    public ParallaxImageView getBackgroundImage() {
        return backgroundImage;
    }

    public void updateParallax() {
        backgroundImage.updateParallax();
    }
}
