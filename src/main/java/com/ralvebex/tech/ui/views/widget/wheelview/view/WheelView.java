/*
 * Keeps the scroll state as a float position counted in rows and converts to pixels only for the
 * OverScroller, which animates flings and the final snap. Touch events feed a GestureDetector: a
 * drag adds to position directly, and a fling starts the scroller. computeScroll reads the
 * scroller back into position on each frame. When a gesture ends with no animation running, or an
 * animation finishes, settle snaps to the nearest row and, once there, compares it with
 * selectedIndex to decide whether to notify. onDraw draws the rows around the centre from position
 * alone.
 */
package com.ralvebex.tech.ui.views.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.ralvebex.tech.ui.views.widget.wheelview.adapter.WheelAdapter;
import com.ralvebex.tech.ui.views.widget.wheelview.listener.OnItemSelectedListener;

/**
 * A vertical wheel of texts. The item in the middle, between the two divider lines, is the
 * selected one; a drag or fling scrolls the wheel, which then settles on the nearest item and
 * tells the listener its index if it changed. setCurrentItem moves the wheel without telling.
 */
public class WheelView extends View {

    /** FILL draws the dividers across the whole width, WRAP only around the selected text. */
    public enum DividerType {
        FILL, WRAP
    }

    /**
     * Length of the snap animation, in milliseconds.
     */
    private static final int SETTLE_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private DividerType dividerType = DividerType.FILL;
    private int dividerColor = 0xFFD5D5D5;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;
    private float textSize;
    /** Fixed row height in px; 0 takes the text height times lineSpacingMultiplier. */
    private int itemHeight;
    private float lineSpacingMultiplier = 2f;
    private int itemsVisible = 5;
    private boolean cyclic;

    /** Scroll position in rows: row n is in the middle when position == n. */
    private float position;
    /**
     * The last index reported or set; the listener fires only when a settled index differs from
     * it.
     */
    private int selectedIndex = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = sp(16);
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, which brings later items toward
                // the centre. Example: a 40-pixel drag up with 80-pixel rows adds 0.5.
                position = clampPosition(position + distanceY / rowHeight());
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int row = rowHeight();
                // In cyclic mode the limits are half the int range, so the fling has practically
                // no end; otherwise it runs from 0 to the pixel offset of the last row.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (getCount() - 1) * row;
                // The scroller works in pixels starting from position * row. The velocity is
                // negated because an upward fling has a negative velocityY but must increase
                // position.
                scroller.fling(0, Math.round(position * row), 0, (int) -velocityY, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Stops any running scroll before clamping position to the new item count. Re-reading
        // selectedIndex here means that changing the items alone never fires the listener.
        scroller.forceFinished(true);
        position = clampPosition(position);
        selectedIndex = getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setCurrentItem(int index) {
        // Because selectedIndex is set here, a later settle on this same row does not report it.
        scroller.forceFinished(true);
        position = clampPosition(index);
        selectedIndex = getCurrentItem();
        invalidate();
    }

    /** The index of the row in the middle, or -1 while there are no items. */
    public int getCurrentItem() {
        int count = getCount();
        if (count == 0) {
            return -1;
        }
        int index = Math.round(position);
        // The cyclic wrap keeps negative positions valid: with 5 items, position -1 maps to ((-1 %
        // 5) + 5) % 5 = 4. Otherwise the rounded position is clamped into the list.
        return cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        invalidate();
    }

    /** In sp. */
    public void setTextSize(float size) {
        this.textSize = sp(size);
        requestLayout();
        invalidate();
    }

    /** In px. */
    public void setItemHeight(int itemHeight) {
        // rowHeight uses this value as it is; a value of 0 or less falls back to the text-based
        // height.
        this.itemHeight = itemHeight;
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
        requestLayout();
        invalidate();
    }

    public void setItemsVisible(int itemsVisible) {
        this.itemsVisible = itemsVisible;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        // Turning cyclic off clamps a position that may have run past the ends back into the list.
        position = clampPosition(position);
        invalidate();
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private String getText(int index) {
        return String.valueOf(adapter.getItem(index));
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    /**
     * Example: an ascent of -15 and a descent of 4 give a 19-pixel text height, times 2 = 38. The
     * result is at least 1, so dividing by the row height never divides by zero.
     */
    private int rowHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(1, Math.round((fm.descent - fm.ascent) * lineSpacingMultiplier));
    }

    /**
     * With no items the range collapses to 0, so position stays 0 until items arrive.
     */
    private float clampPosition(float value) {
        if (cyclic) {
            return value;
        }
        return Math.max(0, Math.min(Math.max(0, getCount() - 1), value));
    }

    /** Scrolls to the nearest row, or, once there, reports it. */
    private void settle() {
        // Example: with 80-pixel rows at position 2.3, the wheel starts at 184 and snaps to 160
        // with a 200 ms scroll of -24. When that ends, computeScroll calls settle again, and the
        // second call finds from == 160 and reports the row.
        int target = Math.round(position);
        int row = rowHeight();
        int from = Math.round(position * row);
        if (from != target * row) {
            scroller.startScroll(0, from, 0, target * row - from, SETTLE_DURATION);
            postInvalidateOnAnimation();
            return;
        }
        int index = getCurrentItem();
        // In cyclic mode position is reset to the wrapped index, so it does not keep growing over
        // many turns.
        position = cyclic ? index : target;
        invalidate();
        if (index >= 0 && index != selectedIndex) {
            selectedIndex = index;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(index);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed and the parent handles them.
        if (getCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new touch stops any fling or snap in progress and asks the parent not to take over
            // the vertical drag.
            scroller.forceFinished(true);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        // If a fling has started, the scroller is running, so settle waits for computeScroll
        // instead.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // On each frame the scroller's pixel offset is converted back to rows; clamping keeps
            // a non-cyclic wheel within its items.
            position = clampPosition(scroller.getCurrY() / (float) rowHeight());
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(textSize);
        float textWidth = 0;
        for (int i = 0; i < getCount(); i++) {
            textWidth = Math.max(textWidth, paint.measureText(getText(i)));
        }
        // The width fits the widest item plus padding plus one row height of margin; resolveSize
        // lets an exact or at-most size from the parent win.
        int width = (int) textWidth + getPaddingLeft() + getPaddingRight() + rowHeight();
        int height = rowHeight() * itemsVisible + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        int row = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The offset from a row's centre to its text baseline, so the text is vertically centred
        // on y.
        float baseline = -(fm.ascent + fm.descent) / 2f;

        int first = (int) Math.floor(position);
        float fraction = position - first;
        // Draws one row beyond the visible half on each side, plus one more below, because row
        // floor(position) sits at or above the centre. With 5 visible rows, i runs from -3 to 4.
        int half = itemsVisible / 2 + 1;
        for (int i = -half; i <= half + 1; i++) {
            int index = first + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Example: position 2.25 gives first 2 and fraction 0.25, so row 2 is drawn a quarter
            // row above the centre and row 3 three quarters of a row below it.
            float y = centerY + (i - fraction) * row;
            // Only the row within half a row of the centre, between the dividers, gets the centre
            // colour.
            paint.setColor(Math.abs(y - centerY) < row / 2f ? textColorCenter : textColorOut);
            canvas.drawText(getText(index), centerX, y + baseline, paint);
        }

        paint.setColor(dividerColor);
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP) {
            // WRAP spans the current item's text width plus half a row on each side, kept within
            // the view.
            float half2 = paint.measureText(getText(getCurrentItem())) / 2f + row / 2f;
            left = Math.max(0, centerX - half2);
            right = Math.min(getWidth(), centerX + half2);
        }
        // The dividers sit half a row above and below the centre, framing the selected row.
        canvas.drawLine(left, centerY - row / 2f, right, centerY - row / 2f, paint);
        canvas.drawLine(left, centerY + row / 2f, right, centerY + row / 2f, paint);
    }
}
