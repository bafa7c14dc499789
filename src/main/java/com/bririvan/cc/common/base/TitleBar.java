/*
 * Wraps a title bar inflated from a ViewStub: a back button on the left, a title, a right
 * container holding one button, and an optional second right button that comes from a nested stub.
 * inflate must run first. Until then the fields are null, and most setters, which check their
 * views for null, do nothing. The right-side setters make the container and button visible as they
 * set text or icons, so callers need not show them separately. Composite setters such as
 * setBackButton and setRightButtonColored combine a listener, a text or icon and a color in one
 * call.
 */
package com.bririvan.cc.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvan.cc.R;
import com.bririvan.cc.common.utils.LayoutParamsUtil;

public class TitleBar {
    private Context context;

    private TextView backButton;
    private TextView titleView;
    private LinearLayout rightContainer;
    private TextView rightButton;
    private TextView rightTwoButton;

    /**
     * Root returned by inflating the stub. showRightTwo searches it for the nested stub, and
     * clearBar empties it.
     */
    private View barView;

    private RelativeLayout rootLayout;
    private ViewStub rightTwoStub;

    /**
     * True once the nested stub has been inflated. showRightTwo uses it so that the stub is
     * inflated only once, since a ViewStub inflates a single time.
     */
    private boolean hasRightTwo;

    public boolean getHasRightTwo() {
        return hasRightTwo;
    }

    /**
     * Must not be reset to false after the stub has been inflated, because showRightTwo would then
     * look for a stub that is no longer in the bar.
     */
    public void setHasRightTwo(boolean hasRightTwo) {
        this.hasRightTwo = hasRightTwo;
    }

    public TitleBar(Context context) {
        this.context = context;
    }

    /**
     * vs must be a ViewStub that has not been inflated yet. With isCustomer true the second right
     * button is inflated at once.
     */
    public void inflate(ViewStub vs, boolean isCustomer) {
        // inflate replaces the stub with the bar layout and returns its root, so this method can
        // run once per stub.
        barView = vs.inflate();
        hasRightTwo = false;
        backButton = (TextView) barView.findViewById(R.id.simple_back);
        titleView = (TextView) barView.findViewById(R.id.simple_title);
        rootLayout = (RelativeLayout) barView.findViewById(R.id.rl_simple);

        // barView is already set at this point and hasRightTwo is false, so showRightTwo takes its
        // inflating branch.
        if (isCustomer)
            showRightTwo();//rightTwoButton在此方法中加载
        rightContainer = (LinearLayout) barView.findViewById(R.id.layout_right_btn);
        rightButton = (TextView) barView.findViewById(R.id.simple_tv_doit);
    }

    /**
     * The first call inflates the nested stub and finds the button. Later calls only make the
     * button visible. Inflating does not set the button's text, icon or listener.
     */
    public void showRightTwo() {
        if (hasRightTwo) {
            if (!LayoutParamsUtil.isNull(rightTwoButton))
            if (!LayoutParamsUtil.isNull(rightTwoButton))
                rightTwoButton.setVisibility(View.VISIBLE);
        } else {
            rightTwoStub = (ViewStub) barView.findViewById(R.id.stub);
            rightTwoStub.inflate();
            rightTwoButton = (TextView) barView.findViewById(R.id.simple_right_two);
            hasRightTwo = true;
        }
    }

    public void hideRightTwo() {
        if (!LayoutParamsUtil.isNull(rightTwoButton))
            rightTwoButton.setVisibility(View.GONE);
    }

    public void setBackClickListener(View.OnClickListener listener) {
        if (!LayoutParamsUtil.isNull(backButton))
            backButton.setOnClickListener(listener);
    }

    /**
     * color goes to setBackgroundResource, so it must be a resource id.
     */
    public void setBarBackground(int color) {
        if (!LayoutParamsUtil.isNull(rootLayout))
            rootLayout.setBackgroundResource(color);
    }

    public void setTitle(int resId) {
        if (!LayoutParamsUtil.isNull(titleView))
            titleView.setText(resId);
    }

    public void setTitle(String title) {
        if (!LayoutParamsUtil.isNull(titleView))
            titleView.setText(title);
    }

    /**
     * Ids of 0 or less are ignored, and the button stays as it was. The icon is drawn left of the
     * text at its own size, with base_margin padding on both sides.
     */
    public void setBackIcon(int resId) {
        if (!LayoutParamsUtil.isNull(backButton) && resId > 0) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.base_margin), 0, context.getResources().getDimensionPixelOffset(R.dimen.base_margin), 0);
            backButton.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        }
    }

    /**
     * Like setBackIcon, ids of 0 or less are ignored. Here the icon is drawn right of the text,
     * and the container is shown as well.
     */
    public void setRightIcon(int resId) {
        if (!LayoutParamsUtil.isNull(rightButton) && !LayoutParamsUtil.isNull(rightContainer) && resId > 0) {
            rightContainer.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.base_margin), 0, context.getResources().getDimensionPixelOffset(R.dimen.base_margin), 0);
            rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }

    /**
     * textColor is a color resource id. It is read as a ColorStateList, so state-dependent colors
     * also work.
     */
    public void setTitleColor(int textColor) {
        if (!LayoutParamsUtil.isNull(titleView)) {
            final ColorStateList colorStateList = context.getResources().getColorStateList(textColor);
            titleView.setTextColor(colorStateList);
        }
    }

    /**
     * Text buttons get topbar_text_padding, where icon buttons get base_margin. An icon set
     * earlier stays as a compound drawable beside the text.
     */
    public void setRightText(int resId) {
        if (!LayoutParamsUtil.isNull(rightButton) && !LayoutParamsUtil.isNull(rightContainer)) {
            rightContainer.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.topbar_text_padding), 0, context.getResources().getDimensionPixelOffset(R.dimen.topbar_text_padding), 0);
            rightButton.setText(resId);
        }
    }

    public void setRightText(String resId) {
        if (!LayoutParamsUtil.isNull(rightButton) && !LayoutParamsUtil.isNull(rightContainer)) {
            rightContainer.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.topbar_text_padding), 0, context.getResources().getDimensionPixelOffset(R.dimen.topbar_text_padding), 0);
            rightButton.setText(resId);
        }
    }

    /**
     * size is in scaled pixels, as with TextView.setTextSize(float).
     */
    public void setRightTextSize(int size) {
        if (!LayoutParamsUtil.isNull(rightButton) && !LayoutParamsUtil.isNull(rightContainer)) {
            rightButton.setTextSize(size);
        }
    }

    public void setRightTwoTextSize(int size) {
        if (!LayoutParamsUtil.isNull(rightTwoButton)) {
            rightTwoButton.setTextSize(size);
        }
    }

    /**
     * Resolves the resource to text and then shows it the same way as the String overload.
     */
    public void setRightTwoText(int resId) {
        setRightTwoText(context.getString(resId));
    }

    public void setRightTwoText(String text) {
        if (!LayoutParamsUtil.isNull(rightTwoButton)){
            rightTwoButton.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.topbar_text_padding), 0, context.getResources().getDimensionPixelOffset(R.dimen.topbar_text_padding), 0);
            rightTwoButton.setVisibility(View.VISIBLE);
            rightTwoButton.setText(text);
        }

    }

    /**
     * Does nothing until showRightTwo has inflated the button.
     */
    public void setRightTwoIcon(int resId) {
        if (!LayoutParamsUtil.isNull(rightTwoButton)) {
            rightTwoButton.setVisibility(View.VISIBLE);
            rightTwoButton.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.base_margin), 0, context.getResources().getDimensionPixelOffset(R.dimen.base_margin), 0);
            rightTwoButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
        }
    }

    /**
     * colorId is a color resource id, read as a ColorStateList.
     */
    public void setRightTextColor(int colorId) {
        if (!LayoutParamsUtil.isNull(rightButton)) {
            final ColorStateList colorStateList = context.getResources().getColorStateList(colorId);
            rightButton.setTextColor(colorStateList);
        }
    }

    public void setRightTwoTextColor(int colorId) {
        if (!LayoutParamsUtil.isNull(rightTwoButton)) {
            final ColorStateList colorStateList = context.getResources().getColorStateList(colorId);
            rightTwoButton.setTextColor(colorStateList);
        }
    }

    public void hideTitleBar() {
        if (!LayoutParamsUtil.isNull(rootLayout))
            rootLayout.setVisibility(View.GONE);
    }

    public void showTitleBar() {
        if (!LayoutParamsUtil.isNull(rootLayout))
            rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hiding uses INVISIBLE, so the container keeps its space in the bar. The second right button
     * uses GONE instead.
     */
    public void setRightVisible(boolean visible) {
        if (!LayoutParamsUtil.isNull(rightContainer))
            rightContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setRightTwoVisible(boolean visible) {
        if (!LayoutParamsUtil.isNull(rightTwoButton))
            rightTwoButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The listener goes on the right button itself, not on the container.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        if (!LayoutParamsUtil.isNull(rightContainer))
            rightButton.setOnClickListener(listener);
    }

    public void setRightTwoClickListener(View.OnClickListener listener) {
        if (!LayoutParamsUtil.isNull(rightTwoButton))
            rightTwoButton.setOnClickListener(listener);
    }

    /**
     * Removes View animations from the right buttons only. The back button and title are left as
     * they are.
     */
    public void clearRightAnimations() {
        if (!LayoutParamsUtil.isNull(rightButton))
            rightButton.clearAnimation();
        if (!LayoutParamsUtil.isNull(rightTwoButton))
            rightTwoButton.clearAnimation();
    }

    /**
     * The inflated bar root must be a RelativeLayout, or the cast throws. The fields keep
     * references to the removed views.
     */
    public void clearBar() {
        if (!LayoutParamsUtil.isNull(barView)) {
            ((RelativeLayout) barView).removeAllViews();
        }
    }

    /**
     * The context given to the constructor must be an Activity, because the click handler casts it
     * in order to call finish.
     */
    public void setBackFinish() {//返回键关闭当前activity
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();

            }
        });
    }

    /**
     * Both steps check for a null back button. An id of 0 or less sets the listener but leaves the
     * icon unchanged.
     */
    public void setBackButton(int resId, View.OnClickListener listener) {
        setBackClickListener(listener);
        setBackIcon(resId);
    }

    /**
     * The listener is set first, then the text. The int is a string resource id.
     */
    public void setRightButton(int resId, View.OnClickListener listener) {
        setRightClickListener(listener);
        setRightText(resId);
    }

    /**
     * Uses the topbar_text_color resource as the default text color.
     */
    public void setRightButton(String resId, View.OnClickListener listener) {
        setRightButtonColored(resId, R.color.topbar_text_color, listener);
    }

    public void setRightButtonColored(String res, int colorId, View.OnClickListener listener) {
        setRightText(res);
        setRightTextColor(colorId);
        setRightClickListener(listener);
    }

    public void setTitleWithColor(String title, int color) {
        setTitle(title);
        setTitleColor(color);
    }

    public void hideBackButton() {
        if (backButton != null) {
            backButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same as setTitleWithColor with the topbar_text_color resource.
     */
    public void setTitleDefaultColor(String title) {
        setTitleWithColor(title, R.color.topbar_text_color);
    }
}
