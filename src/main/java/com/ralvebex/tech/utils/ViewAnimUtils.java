/*
 * Plays a pulse on a view. scaleFadeOut grows it to 1.5 times about its centre while fading alpha
 * to 0.2, and when it ends starts scaleFadeIn, which returns the view to normal size and full
 * alpha. Each half lasts 400 ms, so the whole pulse takes 800 ms.
 */
package com.ralvebex.tech.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

public class ViewAnimUtils {

    /**
     * The caller's listener is attached only to the second half, so its onAnimationStart fires
     * after 400 ms and its onAnimationEnd after the full pulse.
     */
    public static void scaleFadeOut(final View view, final Animation.AnimationListener listener){
        if (view==null){
            return;
        }
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.5f,1.0f,1.5f, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.2f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(400);
        // setFillAfter(false) drops the grown, faded state at the end, but the fade-in starts from
        // that same state, so the handover looks continuous.
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                scaleFadeIn(view,listener);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
    }


    public static void scaleFadeIn(View view,Animation.AnimationListener listener){
        if (view==null){
            return;
        }
        AnimationSet animationSet = new AnimationSet(true);
        if(listener!=null){
            animationSet.setAnimationListener(listener);
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.5f,1.0f,1.5f,1.0f, Animation.RELATIVE_TO_SELF,0.5f,
                Animation.RELATIVE_TO_SELF,0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f,1.0f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(400);
        animationSet.setFillAfter(false);
        view.startAnimation(animationSet);
    }
}
