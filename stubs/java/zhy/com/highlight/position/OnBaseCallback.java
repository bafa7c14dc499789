/*
 * Stand-in for the HighLight guide library (zhy.com.highlight), written for this app: it is not
 * served by Maven Central. Only the members the app uses.
 */
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/**
 * Places a tip beside its target, offset pixels away from it: a subclass sets the margins in
 * getPosition, then posOffset may nudge them.
 */
public abstract class OnBaseCallback implements HighLight.OnPosCallback {

    protected float offset;

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    /** Hook to move the tip after getPosition placed it; by itself it changes nothing. */
    public void posOffset(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
    }

    @Override
    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
        getPosition(rightMargin, bottomMargin, rectF, marginInfo);
        posOffset(rightMargin, bottomMargin, rectF, marginInfo);
    }

    /**
     * @param rightMargin  distance from the target's right side to the overlay's right side
     * @param bottomMargin distance from the target's bottom to the overlay's bottom
     * @param rectF        the target, in the overlay's coordinates
     */
    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo);
}
