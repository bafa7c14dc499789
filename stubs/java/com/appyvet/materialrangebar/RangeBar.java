/*
 * Stand-in for the material range bar (com.appyvet.materialrangebar), written for this app:
 * it is not served by Maven Central. Only the members the app uses.
 */
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A bar of ticks from tick start to tick end (one apart) with two thumbs that the user drags from
 * tick to tick; the left thumb never passes the right one. Each thumb shows its value, passed
 * through the formatter, above it. Values are written without ".0" when whole ("10", not "10.0").
 * The listener hears of every change the user makes by dragging.
 */
public class RangeBar extends View {

    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue);
    }

    /**
     * Ticks are always one apart here, while the library lets the interval be set; a bar from 1 to
     * 10 therefore has exactly 10 ticks.
     */
    private static final float TICK_INTERVAL = 1f;
    private static final int NONE = -1;
    private static final int LEFT = 0;
    private static final int RIGHT = 1;

    private static final int COLOR_BAR = 0xFFDDDDDD;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_THUMB_CENTER = 0xFFFFFFFF;
    private static final int COLOR_LABEL = 0xFF333333;

    private float tickStart = 1f;
    private float tickEnd = 10f;
    private int leftIndex;
    private int rightIndex;
    private int dragging = NONE;

    private IRangeBarFormatter formatter;
    private OnRangeBarChangeListener listener;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float barWeight;
    private final float tickRadius;
    private final float labelGap;

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbRadius = dp(10);
        barWeight = dp(2);
        tickRadius = dp(2);
        labelGap = dp(6);
        barPaint.setColor(COLOR_BAR);
        barPaint.setStrokeWidth(barWeight);
        selectedPaint.setColor(COLOR_SELECTED);
        selectedPaint.setStrokeWidth(barWeight * 2);
        thumbCenterPaint.setColor(COLOR_THUMB_CENTER);
        labelPaint.setColor(COLOR_LABEL);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        resetPins();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setFormatter(IRangeBarFormatter formatter) {
        this.formatter = formatter;
        invalidate();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    public float getTickStart() {
        return tickStart;
    }

    public float getTickEnd() {
        return tickEnd;
    }

    /** Sets the first tick; the thumbs go back to both ends of the bar. */
    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        if (this.tickEnd < tickStart) {
            this.tickEnd = tickStart;
        }
        resetPins();
        invalidate();
    }

    /** Sets the last tick; the thumbs go back to both ends of the bar. */
    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        if (this.tickStart > tickEnd) {
            this.tickStart = tickEnd;
        }
        resetPins();
        invalidate();
    }

    /** Puts the thumbs on the ticks nearest to the two values (kept on the bar and in order). */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        // Values outside the ticks are clamped here, unlike the library, which throws
        // IllegalArgumentException for them.
        int left = indexOf(leftPinValue);
        int right = indexOf(rightPinValue);
        leftIndex = Math.min(left, right);
        rightIndex = Math.max(left, right);
        invalidate();
    }

    public String getLeftPinValue() {
        return valueText(leftIndex);
    }

    public String getRightPinValue() {
        return valueText(rightIndex);
    }

    private void resetPins() {
        leftIndex = 0;
        rightIndex = tickCount() - 1;
    }

    private int tickCount() {
        return (int) ((tickEnd - tickStart) / TICK_INTERVAL) + 1;
    }

    private int indexOf(float value) {
        int index = Math.round((value - tickStart) / TICK_INTERVAL);
        return Math.max(0, Math.min(tickCount() - 1, index));
    }

    private String valueText(int index) {
        float value = tickStart + index * TICK_INTERVAL;
        if (value == (long) value) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    private String label(int index) {
        String value = valueText(index);
        return formatter != null ? formatter.format(value) : value;
    }

    private float barLeft() {
        return getPaddingLeft() + thumbRadius * 2;
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - thumbRadius * 2;
    }

    private float barY() {
        return getHeight() - getPaddingBottom() - thumbRadius - dp(4);
    }

    private float xOf(int index) {
        int count = tickCount();
        if (count <= 1) {
            return barLeft();
        }
        return barLeft() + (barRight() - barLeft()) * index / (count - 1);
    }

    private int nearestIndex(float x) {
        int count = tickCount();
        if (count <= 1 || barRight() <= barLeft()) {
            return 0;
        }
        int index = Math.round((x - barLeft()) / (barRight() - barLeft()) * (count - 1));
        return Math.max(0, Math.min(count - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = labelPaint.getFontMetrics();
        int height = (int) Math.ceil(getPaddingTop() + (metrics.descent - metrics.ascent) + labelGap
                + thumbRadius * 2 + dp(4) + getPaddingBottom());
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + dp(200));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = barY();
        canvas.drawLine(barLeft(), y, barRight(), y, barPaint);
        for (int i = 0; i < tickCount(); i++) {
            canvas.drawCircle(xOf(i), y, tickRadius, barPaint);
        }
        float leftX = xOf(leftIndex);
        float rightX = xOf(rightIndex);
        canvas.drawLine(leftX, y, rightX, y, selectedPaint);
        float labelY = y - thumbRadius - labelGap - labelPaint.getFontMetrics().descent;
        drawThumb(canvas, leftX, y, label(leftIndex), labelY);
        drawThumb(canvas, rightX, y, label(rightIndex), labelY);
    }

    private void drawThumb(Canvas canvas, float x, float y, String label, float labelY) {
        canvas.drawCircle(x, y, thumbRadius, selectedPaint);
        canvas.drawCircle(x, y, thumbRadius / 2, thumbCenterPaint);
        if (label != null) {
            canvas.drawText(label, x, labelY, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = pickThumb(x);
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveThumb(x);
                dragging = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** The thumb nearer to x; when both stand on one tick, the side x lies on. */
    private int pickThumb(float x) {
        float leftDistance = Math.abs(x - xOf(leftIndex));
        float rightDistance = Math.abs(x - xOf(rightIndex));
        if (leftDistance == rightDistance) {
            return x < xOf(leftIndex) ? LEFT : RIGHT;
        }
        return leftDistance < rightDistance ? LEFT : RIGHT;
    }

    private void moveThumb(float x) {
        if (dragging == NONE) {
            return;
        }
        int index = nearestIndex(x);
        boolean changed = false;
        if (dragging == LEFT) {
            index = Math.min(index, rightIndex);
            if (index != leftIndex) {
                leftIndex = index;
                changed = true;
            }
        } else {
            index = Math.max(index, leftIndex);
            if (index != rightIndex) {
                rightIndex = index;
                changed = true;
            }
        }
        if (changed) {
            invalidate();
            if (listener != null) {
                listener.onRangeChangeListener(this, leftIndex, rightIndex, getLeftPinValue(), getRightPinValue());
            }
        }
    }
}
