/*
 * Draws one circular bubble holding a letter against the view's right edge, at a height in px that
 * the caller passes in. setText stores the letter and the height and asks for a redraw. Until
 * setText is first called with a letter, nothing is drawn.
 */
package com.bririvan.cc.common.view.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.bririvan.cc.R;

/**
 * 侧边栏旁边的提示气泡，在所选字母的高度显示该字母
 */
public class QuickSideBarTipsView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private String letter;
    private float centerY;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bubble radius of 30 dp; onDraw shrinks it to half the view's width when the view is
        // narrower.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        backgroundPaint.setColor(getResources().getColor(R.color.views_side_bar_tips_background));
        textPaint.setColor(getResources().getColor(R.color.views_side_bar_tips_text));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param letter   the letter to show
     * @param position its index in the side bar
     * @param y        height of the bubble's centre, in px from the top
     */
    public void setText(String letter, int position, float y) {
        this.letter = letter;
        this.centerY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letter == null) {
            return;
        }
        float r = Math.min(radius, getWidth() / 2f);
        float cx = getWidth() - r;
        // Keeps the whole circle inside the view: with r 90 and a height of 500, a centerY of 20
        // gives 90 and a centerY of 480 gives 410.
        float cy = Math.max(r, Math.min(getHeight() - r, centerY));
        canvas.drawCircle(cx, cy, r, backgroundPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so subtracting the half-sum of ascent and descent moves the baseline
        // down until the glyph's middle sits on cy.
        canvas.drawText(letter, cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
    }
}
