/*
 * Stand-in for the HighLight guide library (zhy.com.highlight), written for this app.
 */
package zhy.com.highlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The mask: dark over everything but its targets, with each target's tip laid out beside it. */
class HighLightView extends ViewGroup {

    private static final int MASK_COLOR = 0xCC000000;

    private final List<HighLight.Target> mTargets;
    private final RectF[] mRects;
    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    HighLightView(Context context, List<HighLight.Target> targets) {
        super(context);
        mTargets = targets;
        mRects = new RectF[targets.size()];
        setWillNotDraw(false);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < targets.size(); i++) {
            mRects[i] = new RectF();
            addView(inflater.inflate(targets.get(i).decorLayoutId, this, false));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int[] own = new int[2];
        int[] target = new int[2];
        getLocationInWindow(own);
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < mTargets.size(); i++) {
            View view = mTargets.get(i).view;
            view.getLocationInWindow(target);
            float left = target[0] - own[0];
            float top = target[1] - own[1];
            mRects[i].set(left, top, left + view.getWidth(), top + view.getHeight());

            HighLight.MarginInfo marginInfo = new HighLight.MarginInfo();
            mTargets.get(i).onPosCallback.getPos(width - mRects[i].right, height - mRects[i].bottom, mRects[i], marginInfo);

            View tip = getChildAt(i);
            int tipWidth = tip.getMeasuredWidth();
            int tipHeight = tip.getMeasuredHeight();
            int tipLeft = marginInfo.leftMargin == 0 && marginInfo.rightMargin != 0
                    ? (int) (width - marginInfo.rightMargin - tipWidth) : (int) marginInfo.leftMargin;
            int tipTop = marginInfo.topMargin == 0 && marginInfo.bottomMargin != 0
                    ? (int) (height - marginInfo.bottomMargin - tipHeight) : (int) marginInfo.topMargin;
            tip.layout(tipLeft, tipTop, tipLeft + tipWidth, tipTop + tipHeight);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(MASK_COLOR);
        for (int i = 0; i < mTargets.size(); i++) {
            mTargets.get(i).lightShape.shape(canvas, mClearPaint, mRects[i]);
        }
        canvas.restoreToCount(saved);
    }
}
