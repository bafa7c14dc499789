/*
 * Draws ImageView's content through zoomMatrix applied to the canvas, so zooming and panning never
 * touch ImageView's own image matrix. Until enableZoom runs, touches go to ImageView unchanged.
 * After that, a ScaleGestureDetector handles pinches, and a GestureDetector handles taps, double
 * taps and drags that happen outside a pinch. Every change to zoomMatrix ends in keepInBounds,
 * which pulls the zoomed view rectangle back over the view and redraws.
 */
package com.ralvebex.tech.ui.views.widget.photoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that, once enableZoom() is called, zooms by pinch or double tap (up to
 * MAX_SCALE) and pans while zoomed. A single tap is a click.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * The scale and translation applied in onDraw; the identity matrix means unzoomed.
     */
    private final Matrix zoomMatrix = new Matrix();
    /**
     * Scratch array for reading matrix entries. getScale reads only the x scale, which equals the
     * y scale because every scale set here is uniform.
     */
    private final float[] values = new float[9];
    private final RectF bounds = new RectF();
    private boolean zoomEnabled;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Later calls return early, so the detectors are created only once.
     */
    public void enableZoom() {
        if (zoomEnabled) {
            return;
        }
        zoomEnabled = true;
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale to between 1 and MAX_SCALE and recomputes the factor
                // to match. Example: at scale 2.5 a factor of 1.5 would give 3.75, so the target
                // is 3 and the factor becomes 3 / 2.5 = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * factor));
                factor = target / getScale();
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Works as a toggle: any zoom resets to identity, otherwise the view zooms to
                // DOUBLE_TAP_SCALE around the tap point.
                if (getScale() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.setScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                keepInBounds();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning while unzoomed; the parent is not blocked then either, because
                // onTouchEvent disallows interception only for multi-touch or while zoomed.
                if (getScale() <= 1f) {
                    return false;
                }
                float before = getTranslateX();
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                // at an edge, let the parent (a pager) take the swipe
                if (getParent() != null && before == getTranslateX() && distanceX != 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
    }

    private float getScale() {
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private float getTranslateX() {
        zoomMatrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** Keeps the zoomed view covering its own bounds, so no empty edge shows. */
    private void keepInBounds() {
        // Maps the view rectangle through the zoom and moves it back flush with any edge it has
        // left. Example: at scale 2 with the left edge at 20, dx is -20. The scale is never below
        // 1, so the mapped rectangle is never smaller than the view and at most one side per axis
        // can be off.
        bounds.set(0, 0, getWidth(), getHeight());
        zoomMatrix.mapRect(bounds);
        float dx = 0;
        float dy = 0;
        if (bounds.left > 0) {
            dx = -bounds.left;
        } else if (bounds.right < getWidth()) {
            dx = getWidth() - bounds.right;
        }
        if (bounds.top > 0) {
            dy = -bounds.top;
        } else if (bounds.bottom < getHeight()) {
            dy = getHeight() - bounds.bottom;
        }
        zoomMatrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        // Stops the parent from intercepting during multi-touch or while zoomed, so pinches and
        // pans are not taken as page swipes; onScroll hands the swipe back at an edge.
        if (getParent() != null && (event.getPointerCount() > 1 || getScale() > 1f)) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        // Taps and drags are ignored while a pinch is in progress, so a two-finger gesture does
        // not also pan or count as a double tap.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Every event is consumed once zoom is enabled, so ImageView's own touch handling never
        // runs.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The zoom is concatenated onto the current canvas matrix and restored afterwards, so it
        // applies only to ImageView's own drawing.
        int save = canvas.save();
        canvas.concat(zoomMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
