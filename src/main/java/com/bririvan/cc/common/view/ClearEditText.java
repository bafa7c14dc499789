/*
 * Edit text that shows a clear icon at the right end while it has focus, text and clearing is
 * enabled. Text changes, focus changes and setClear all run updateClearIcon, which puts the icon
 * into or takes it out of the right compound-drawable slot. A touch released over that slot
 * empties the text, and that change hides the icon again.
 */
package com.bririvan.cc.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bririvan.cc.R;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右侧显示清除按钮，点击清空内容。
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable clearDrawable;
    /**
     * Enabled by default; setClear(false) keeps the icon hidden even while the field is focused
     * and holds text.
     */
    private boolean clearEnabled = true;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), R.drawable.views_ic_clear);
        // setCompoundDrawables uses the drawable's own bounds, so without this the icon would have
        // zero size and the touch area below would be empty.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the icon right away for any text already set before init ran.
        updateClearIcon();
    }

    /**
     * 是否显示清除按钮
     */
    public void setClear(boolean clear) {
        this.clearEnabled = clear;
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: a width of 600, right padding of 20 and an icon 48 wide make releases at x of
        // 532 or more clear the text; the y position is not checked.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && isClearShown()
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getBounds().width()) {
            // Returning true consumes the release, so the field does not also move the cursor or
            // open the keyboard for this tap.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearShown() {
        // Compares by identity, so the icon counts as shown only while this exact drawable sits in
        // the right slot.
        return getCompoundDrawables()[2] == clearDrawable;
    }

    private void updateClearIcon() {
        // Called from the super constructor's setText before init has run.
        if (clearDrawable == null) {
            return;
        }
        // Example: a focused field holding "ab" with clearing enabled shows the icon; losing focus
        // or deleting the last character hides it.
        boolean show = clearEnabled && isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged so that only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }
}
