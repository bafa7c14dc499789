/*
 * Robolectric test of the TestActivity page. It reads the labels its range bar draws, drags the
 * right thumb to change them, then taps the EventBus button and checks the log lines and toast of
 * its two subscribers. Labels are captured by drawing the bar onto a canvas that records every
 * drawText call, and the drag is replayed as a down, move, up sequence of touch events.
 */
package com.ralvebex.tech.ui.activitys;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.appyvet.materialrangebar.RangeBar;
import com.bririvan.cc.common.utils.Logger;
import com.ralvebex.tech.R;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsTheRangeBarsLabelsAndTheEventBusPostsReachTheirSubscribers() {
        TestActivity page = Robolectric.buildActivity(TestActivity.class).setup().get();

        // the bar's thumbs at both ends: the last tick is labelled 原价 by the page's formatter
        RangeBar bar = (RangeBar) page.findViewById(R.id.progress);
        assertEquals(Arrays.asList("1", "原价"), labels(bar));
        drag(bar, bar.getWidth() - 1, bar.getWidth() / 2f);   // the right thumb to the middle
        assertEquals("1", labels(bar).get(0));
        // Once the right thumb moves from the last tick to mid-width, its label must be a single
        // digit from 2 to 9, while the left thumb keeps 1.
        assertTrue(labels(bar).get(1).matches("[2-9]"));

        // the button posts one event; one subscriber takes it on the posting (main) thread, the
        // other on a background thread. Each logs its arrival in a debug build.
        Logger.setDebugMode(true);
        App.find(page.getWindow().getDecorView(), "EventBus").performClick();
        // The main-thread subscriber's line is checked at once after the click, while the
        // background subscriber's line needs the wait below.
        assertTrue(logged("onEventMainThread"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("hello world"));
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return logged("onEventIoThread");
            }
        });
    }

    /**
     * True when any captured log entry's message equals the given text exactly; tag and level are
     * not looked at.
     */
    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /** Drags on the bar from one x to another, as a finger would. */
    private static void drag(View bar, float from, float to) {
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down at the start, one move halfway and up at the end, 50 ms apart. For example,
        // dragging from 799 to 400 puts the move at 599.5.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** The labels the range bar draws above its thumbs. */
    private static List<String> labels(RangeBar bar) {
        final List<String> texts = new ArrayList<>();
        // The bitmap only gives the canvas a size. Overriding drawText keeps every label out of
        // the bitmap and records it in the order the bar draws it.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }
}
