/*
 * Animates a scroll from the current position to a target with one ValueAnimator whose
 * overshooting fraction runs past 1 before ending at 1. A new call cancels the running animation
 * and starts from wherever it stopped.
 */
package com.bririvan.cc.common.view.springscroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.ScrollView;

/**
 * ScrollView whose programmatic scrolls move like a spring: they pass the target a little and
 * settle back on it.
 */
public class SpringScrollview extends ScrollView {

    private ValueAnimator animator;

    public SpringScrollview(Context context) {
        super(context);
    }

    public SpringScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void springScrollTo(int x, final int y) {
        if (animator != null) {
            animator.cancel();
        }
        final int startX = getScrollX();
        final int startY = getScrollY();
        final int endX = x;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(400);
        animator.setInterpolator(new OvershootInterpolator(1f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                // From 0 to 300, a fraction of 1.05 scrolls to 315 before settling at 300.
                // ScrollView.scrollTo clamps to the scroll range, so no overshoot shows at either
                // end.
                scrollTo((int) (startX + (endX - startX) * fraction), (int) (startY + (y - startY) * fraction));
            }
        });
        animator.start();
    }

    public void springScrollBy(int dx, int dy) {
        // Relative to the current position, which during an animation lies between the old start
        // and target.
        springScrollTo(getScrollX() + dx, getScrollY() + dy);
    }
}
