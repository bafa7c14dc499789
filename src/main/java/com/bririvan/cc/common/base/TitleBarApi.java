package com.bririvan.cc.common.base;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Contract for title-bar and empty-page operations. Where an overload takes int instead of String,
 * as with setRightText and setRightTwoText, the int is a resource id.
 */
public interface TitleBarApi {
    void setBackIcon(int resId);

    void setTitle(String title);

    void setSubtitle(String subtitle);

    /**
     * Takes a Drawable, whereas TitleBar.setBarBackground takes a background resource id.
     */
    void setBarBackground(Drawable background);

    void setRightIcon(int resId);

    void setTitleColor(int textColor);

    void setRightTextButton(String text, View.OnClickListener listener);

    void setRightButtonIcon(int itemId, View.OnClickListener listener);

    void showRightButton(int resId, int color, View.OnClickListener listener);

    void showRightIconButton(int resId, int color, int icon, View.OnClickListener listener);

    /**
     * Field names match EmptyStateView.configure: needNetOpen controls the network-settings link.
     */
    void showEmpty(int icon, String message, String buttonString,
                   final View.OnClickListener listener, boolean needNetOpen);

    void showEmptyWithTitle(int icon, String subject, String message, String buttonString,
                            final View.OnClickListener listener, boolean needNetOpen);

    void setRightTextButtonColored(String res, int colorId, View.OnClickListener listener);

    void setTitleWithColor(String title, int color);

    void setRightButtonColored(String res, int colorId, View.OnClickListener listener);

    void setRightButton(String text, View.OnClickListener listener);

    void setTitle(int resId);

    void setBackButton(int resId, View.OnClickListener listener);

    void setRightText(int resId);

    void setRightText(String text);

    void setRightTextSize(int size);

    void setRightTwoTextSize(int size);

    void setRightButton(int color, String text, View.OnClickListener listener);

    void setTitleAndColorResource(int resId, int color);

    void showTitleBar();

    void hideTitleBar();

    void setRightTwoText(int resId);

    void setRightTwoIconButton(int itemId, View.OnClickListener listener);

    void setRightTwoButton(int icon, View.OnClickListener listener);

    void setRightTwoText(String text);

    void showRightTwo();

    void setTitleDefaultColor(String title);

    void setBackIconResource(int resId);

    void hideRightTwo();
}
