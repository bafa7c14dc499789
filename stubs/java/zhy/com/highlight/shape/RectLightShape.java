/*
 * Stand-in for the HighLight guide library (zhy.com.highlight), written for this app: it is not
 * served by Maven Central. Only the members the app uses.
 */
package zhy.com.highlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

/** Lights the target's whole rectangle. */
public class RectLightShape implements HighLight.LightShape {

    @Override
    public void shape(Canvas canvas, Paint paint, RectF rect) {
        canvas.drawRect(rect, paint);
    }
}
