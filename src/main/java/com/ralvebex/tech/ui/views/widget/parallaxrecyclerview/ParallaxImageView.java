/*
 * Draws its image through a matrix that scales the image to cover the view's width and
 * PARALLAX_RATIO times its height, then shifts it vertically by where the view sits in the window.
 * updateParallax recomputes that matrix. It runs on every layout and on every new drawable, and
 * ParallaxRecyclerView also calls it through ParallaxViewHolder on each scroll.
 */
package com.ralvebex.tech.ui.views.widget.parallaxrecyclerview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that fills its width and is taller than the view, shifted by where the view stands on
 * the screen: near the bottom it shows the top of the image, near the top the bottom.
 */
public class ParallaxImageView extends ImageView {

    /** How much taller than the view the image is drawn. */
    private static final float PARALLAX_RATIO = 1.3f;

    /**
     * Reused on every update, so scrolling allocates nothing.
     */
    private final int[] location = new int[2];
    private final Matrix parallaxMatrix = new Matrix();

    public ParallaxImageView(Context context) {
        this(context, null);
    }

    public ParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Moves the image to match the view's current place on the screen. */
    public void updateParallax() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        // Does nothing until the view is laid out and the drawable has a real size, which keeps
        // the divisions below from using zero.
        if (drawable == null || width == 0 || height == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // Example: a 100x200 view over a 100x100 image gives scale max(1, 2.6) = 2.6, so the image
        // is 260 pixels tall, extra is 60, and the x offset is -80 to centre it.
        float scale = Math.max(width / (float) drawable.getIntrinsicWidth(),
                height * PARALLAX_RATIO / drawable.getIntrinsicHeight());
        float extra = drawable.getIntrinsicHeight() * scale - height;
        getLocationInWindow(location);
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The fraction is 1 when the view's top is at the screen bottom and 0 when its bottom is
        // at the top. Example: a 200-pixel view with its top at 400 on a 1000-pixel screen gives
        // 600/1200 = 0.5, a shift of -30.
        float fraction = (location[1] + height) / (float) (screenHeight + height);
        fraction = Math.max(0f, Math.min(1f, fraction));
        parallaxMatrix.setScale(scale, scale);
        parallaxMatrix.postTranslate((width - drawable.getIntrinsicWidth() * scale) / 2f, -extra * (1f - fraction));
        setImageMatrix(parallaxMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateParallax();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateParallax();
    }
}
