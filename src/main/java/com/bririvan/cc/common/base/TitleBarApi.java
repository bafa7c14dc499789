/*
 * Declares the title-bar, toast, loading-page and empty-page operations a screen offers, so
 * callers can use them without knowing the concrete class. Overloads differ mainly in whether text
 * comes as a String or as a resource id. The empty-page forms range from a bare message up to
 * icon, message, button text, listener and a needNetOpen flag.
 */
package com.bririvan.cc.common.base;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Contract for title-bar and empty-page operations. Where an overload takes int instead of String,
 * as with showLongToastRes and showLoadingPage, the int is a resource id.
 */
public interface TitleBarApi {
    void setTitle(int resId);

    void setTitle(String title);

    /**
     * Pairs with showLoadingPage(int resId) and is undone by hideLoadingPage.
     */
    void showLoadingPage(String message);

    /**
     * Three background setters take a Drawable, a resource id and an int color value respectively.
     */
    void setBarBackground(Drawable background);

    void setBarBackgroundResource(int resId);

    void showToastRes(int resId);

    void showClickableEmptyPage(String message, View.OnClickListener listener);

    void setRightButton(int resId, View.OnClickListener listener);

    void setRightButtonColored(int resId, int color, View.OnClickListener listener);

    void showEmptyPageWithButton(int icon, int message, int buttonText, View.OnClickListener listener);

    void showEmpty(int icon, String message, String buttonString,
                   final View.OnClickListener listener, boolean needNetOpen);

    /**
     * Matches showEmpty apart from the extra subject argument before the message.
     */
    void showEmptyWithTitle(int icon, String subject, String message, String buttonString,
                            final View.OnClickListener listener, boolean needNetOpen);

    void setTitleWithIcon(String title, int icon, View.OnClickListener listener);

    void setTitleWithColor(String title, int color);

    /**
     * Matches the int overload of setRightButtonColored except that the first argument is the
     * button text.
     */
    void setRightButtonColored(String res, int colorId, View.OnClickListener listener);

    void setRightButton(String text, View.OnClickListener listener);

    void setBackIcon(int resId);

    void setBackButton(int resId, View.OnClickListener listener);

    void showLongToastRes(int resId);

    void showLongToast(String text);

    void showEmptyPageRes(int resId);

    void setEmptyBackground(int resId);

    void showClickableEmptyPage(int icon, String message, View.OnClickListener listener);

    void setTitleAndColorResource(int resId, int color);

    void hideBackButton();

    void setBackFinish();

    void showLoadingPage(int resId);

    void showClickableEmptyPage(int resId, View.OnClickListener listener);

    void setRightButtonIcon(int icon, View.OnClickListener listener);

    void showToast(String text);

    /**
     * Pairs with the showEmptyPage and showClickableEmptyPage forms.
     */
    void hideEmptyPage();

    void showEmptyPage(String message);

    void setBarBackgroundColor(int color);

    void hideLoadingPage();
}
