/*
 * Drives a loading panel that has two placements, a spinner with a tip near the top and a spinner
 * with a tip in the middle. attachView looks up both placements in an inflated layout.
 * showTopLoading or showCenterLoading makes the root visible, shows one placement, hides the other
 * and starts that spinner's frame animation. hideLoading hides the root and stops both spinners.
 * Most methods first check that the views they need were found, but hideLoading expects both
 * spinners to exist once the root is set.
 */
package com.bririvan.cc.common.base;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvan.cc.R;
import com.bririvan.cc.common.utils.LayoutParamsUtil;

public class LoadingStateView {
    private Context context;
    private View rootView;
    private View centerPositionView;
    private View topPositionView;
    private ImageView topSpinner;
    private TextView topTipView;
    private ImageView centerSpinner;
    private TextView centerTipView;

    public LoadingStateView(Context context) {
        this.context = context;
    }

    /**
     * A null root is ignored. Otherwise all six views are looked up, and any id that is not in the
     * layout leaves its field null.
     */
    public void attachView(View rootView) {
        if (!LayoutParamsUtil.isNull(rootView)) {
            this.rootView = rootView;
            centerPositionView = this.rootView.findViewById(R.id.positionCenter);
            topPositionView = this.rootView.findViewById(R.id.positionTop);
            topSpinner = (ImageView) this.rootView.findViewById(R.id.img_juhua);
            topTipView = (TextView) this.rootView.findViewById(R.id.tipTextView);

            centerSpinner = (ImageView) this.rootView.findViewById(R.id.img_juhuaCenter);
            centerTipView = (TextView) this.rootView.findViewById(R.id.tipTextViewCenter);
        }
    }

    /**
     * Shows the top placement and hides the centre one, so only one spinner is visible at a time.
     * All three views must have been found, or nothing changes.
     */
    public void showTopSpinner() {
        if (!LayoutParamsUtil.isNull(topPositionView) && !LayoutParamsUtil.isNull(centerPositionView) && !LayoutParamsUtil.isNull(topSpinner)) {
            topPositionView.setVisibility(View.VISIBLE);
            centerPositionView.setVisibility(View.GONE);
            // The spinner's background must be an AnimationDrawable, or the cast throws. A null
            // background only skips the start.
            AnimationDrawable spin = (AnimationDrawable) topSpinner.getBackground();
            if (spin != null)
                spin.start();
        }
    }

    public void showCenterSpinner() {
        if (!LayoutParamsUtil.isNull(topPositionView) && !LayoutParamsUtil.isNull(centerPositionView) && !LayoutParamsUtil.isNull(centerSpinner)) {
            topPositionView.setVisibility(View.GONE);
            centerPositionView.setVisibility(View.VISIBLE);
            AnimationDrawable spin = (AnimationDrawable) centerSpinner.getBackground();
            if (spin != null)
                spin.start();
        }
    }

    /**
     * Makes the root visible first, then chooses the placement, then sets the text. A null tips
     * keeps the previous tip text.
     */
    public void showTopLoading(String tips) {
        if (!LayoutParamsUtil.isNull(rootView)) {
            rootView.setVisibility(View.VISIBLE);
            showTopSpinner();
            setTopTip(tips);
        }
    }

    /**
     * Same order as showTopLoading, but for the centre spinner and tip.
     */
    public void showCenterLoading(String tips) {
        if (!LayoutParamsUtil.isNull(rootView)) {

            rootView.setVisibility(View.VISIBLE);
            showCenterSpinner();
            setCenterTip(tips);
        }
    }

    /**
     * Both spinners are checked because either one may have been started by an earlier call. Only
     * running animations are stopped, so a second call finds nothing to stop.
     */
    public void hideLoading() {
        if (!LayoutParamsUtil.isNull(rootView)) {
            rootView.setVisibility(View.GONE);

            AnimationDrawable spin = (AnimationDrawable) topSpinner.getBackground();
            if (spin != null && spin.isRunning())
                spin.stop();

            AnimationDrawable spinCenter = (AnimationDrawable) centerSpinner.getBackground();
            if (spinCenter != null && spinCenter.isRunning())
                spinCenter.stop();
        }

    }

    /**
     * A null tip leaves the current text in place rather than clearing it.
     */
    public void setTopTip(String tip) {
        if (!LayoutParamsUtil.isNull(topTipView) && tip != null)
            topTipView.setText(tip);
    }

    public void setCenterTip(String tip) {
        if (!LayoutParamsUtil.isNull(centerTipView) && tip != null)
            centerTipView.setText(tip);
    }

    /**
     * Sets the image drawn over the spinner. The frame animation runs on the background, so it is
     * not affected.
     */
    public void setCenterSpinnerResource(int resId) {
        if (!LayoutParamsUtil.isNull(centerSpinner)) {
            centerSpinner.setImageResource(resId);
        }
    }

    public void setBackgroundResource(int res) {
        if (!LayoutParamsUtil.isNull(rootView))
            rootView.setBackgroundResource(res);
    }

    /**
     * clearAnimation removes View animations only. The AnimationDrawable backgrounds keep their
     * own running state, and hideLoading is what stops them.
     */
    public void clearAnimations() {
        if (!LayoutParamsUtil.isNull(centerSpinner))
            centerSpinner.clearAnimation();
        if (!LayoutParamsUtil.isNull(topSpinner))
            topSpinner.clearAnimation();
    }

    /**
     * The root must be a BririVanLoadingView, or the cast throws.
     */
    public void clearViews() {
        if (!LayoutParamsUtil.isNull(rootView)) {
            ((BririVanLoadingView) rootView).removeAllViews();
        }
    }
}
