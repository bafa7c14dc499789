/*
 * Stand-in for the HighLight guide library (zhy.com.highlight), written for this app: it is not
 * served by Maven Central. Only the members the app uses.
 */
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import zhy.com.highlight.interfaces.HighLightInterface;

/**
 * A first-use guide: a dark mask over the anchor view with a lit hole over each target view and a
 * tip layout beside it. A tap anywhere takes the guide away.
 */
public class HighLight {

    /** Sets where a target's tip goes, as margins inside the mask. */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    /** Draws the lit hole over a target's rectangle with the given (clearing) paint. */
    public interface LightShape {
        void shape(Canvas canvas, Paint paint, RectF rect);
    }

    /**
     * A tip's margins inside the mask: it is placed by its left margin (or, when only that is set,
     * its right margin) and by its top margin (or, when only that is set, its bottom margin).
     */
    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    static class Target {
        final View view;
        final int decorLayoutId;
        final OnPosCallback onPosCallback;
        final LightShape lightShape;

        Target(View view, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
            this.view = view;
            this.decorLayoutId = decorLayoutId;
            this.onPosCallback = onPosCallback;
            this.lightShape = lightShape;
        }
    }

    private final Context mContext;
    private View mAnchor;
    private final List<Target> mTargets = new ArrayList<>();
    private HighLightView mHighLightView;

    public HighLight(Context context) {
        mContext = context;
        if (context instanceof Activity) {
            mAnchor = ((Activity) context).findViewById(android.R.id.content);
        }
    }

    /** The view the mask covers; the window content by default. */
    public HighLight anchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    /** The callback runs once the anchor is laid out (at once, on the next frame, if it already is). */
    public HighLight setOnLayoutCallback(final HighLightInterface.OnLayoutCallback onLayoutCallback) {
        if (ViewCompat.isLaidOut(mAnchor) && mAnchor.getWidth() > 0) {
            mAnchor.post(new Runnable() {
                @Override
                public void run() {
                    onLayoutCallback.onLayouted();
                }
            });
        } else {
            mAnchor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mAnchor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    onLayoutCallback.onLayouted();
                }
            });
        }
        return this;
    }

    /** Adds a target inside the anchor, with its tip layout, tip place and lit shape. */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        View view = mAnchor.findViewById(viewId);
        if (view != null) {
            mTargets.add(new Target(view, decorLayoutId, onPosCallback, lightShape));
        }
        return this;
    }

    /** Puts the mask over the anchor. */
    public void show() {
        if (mHighLightView != null) {
            return;
        }
        ViewGroup container = container();
        mHighLightView = new HighLightView(mContext, mTargets);
        mHighLightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        container.addView(mHighLightView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void remove() {
        if (mHighLightView != null && mHighLightView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mHighLightView.getParent()).removeView(mHighLightView);
        }
        mHighLightView = null;
    }

    /** The anchor itself when it is a FrameLayout, else a FrameLayout put around it in its place. */
    private ViewGroup container() {
        if (mAnchor instanceof FrameLayout) {
            return (FrameLayout) mAnchor;
        }
        ViewGroup parent = (ViewGroup) mAnchor.getParent();
        FrameLayout frame = new FrameLayout(mContext);
        int index = parent.indexOfChild(mAnchor);
        ViewGroup.LayoutParams params = mAnchor.getLayoutParams();
        parent.removeView(mAnchor);
        frame.addView(mAnchor, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        return frame;
    }
}
