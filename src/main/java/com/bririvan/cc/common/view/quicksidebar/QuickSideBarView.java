/*
 * Lays out a list of letters top to bottom in equal slices of the padded height and maps touches
 * to a slice. Each slice the finger enters is highlighted and reported through
 * OnLetterTouchListener with the letter's index and the y of its centre. The start and end of each
 * gesture are reported through onLetterTouching. The highlight lasts only while the finger is
 * down.
 */
package com.bririvan.cc.common.view.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bririvan.cc.R;
import com.bririvan.cc.common.view.quicksidebar.listener.OnLetterTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 竖排的字母侧边栏，手指按下或滑过时回调所在的字母
 */
public class QuickSideBarView extends View {

    /**
     * Default letters: A to Z and then #, which makes 27 slices.
     */
    private List<String> letters = new ArrayList<>(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"));
    private OnLetterTouchListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int textColorChoose;
    /**
     * Index of the highlighted letter, or -1 when no finger is down.
     */
    private int choose = -1;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textColor = getResources().getColor(R.color.views_side_bar_text);
        textColorChoose = getResources().getColor(R.color.views_side_bar_text_choose);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnQuickSideBarTouchListener(OnLetterTouchListener listener) {
        this.listener = listener;
    }

    public void setLetters(List<String> letters) {
        // The list is kept as given, not copied, and the highlight is cleared since its index may
        // no longer fit.
        this.letters = letters;
        choose = -1;
        invalidate();
    }

    private float getItemHeight() {
        // Example: a height of 540 with no padding and 27 letters gives 20 px per letter. An empty
        // list gives 0, which makes onTouchEvent ignore touches.
        return letters.isEmpty() ? 0 : (float) (getHeight() - getPaddingTop() - getPaddingBottom()) / letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? textColorChoose : textColor);
            float centerY = getPaddingTop() + itemHeight * i + itemHeight / 2;
            canvas.drawText(letters.get(i), x, centerY + baselineShift, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            // Before layout, or with no letters, the gesture is not consumed.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 20 px slices a touch at y 95 gives index 4, the letter E. The clamp maps
                // drags above or below the bar to the first or last letter.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                index = Math.max(0, Math.min(letters.size() - 1, index));
                // Only a change of slice is reported, so moving within one letter fires nothing.
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onLetterChanged(letters.get(index), index,
                                getPaddingTop() + itemHeight * index + itemHeight / 2);
                    }
                    invalidate();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN && listener != null) {
                    listener.onLetterTouching(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                invalidate();
                break;
        }
        // Always true once slices exist, so this view keeps receiving the rest of the gesture.
        return true;
    }
}
