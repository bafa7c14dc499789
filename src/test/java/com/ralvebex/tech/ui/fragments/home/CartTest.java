/*
 * Covers the cart tab against the server. Lines are added through the cart API, the tab is opened
 * with App.openCart, and the test checks selection totals, plus buttons, a swipe delete and the
 * edit-mode delete guard. Every check of the server's side goes through cart, which reads the
 * current user's cart with the stored token, so add and cart need a login first. swipe feeds a
 * hand-built series of touch events to the list, since the delete is reached by swiping rather
 * than by a click.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cart tab. */
@RunWith(AppTestRunner.class)
public class CartTest {

    @Test
    public void cartListsWhatWasAddedAndQuantityChangeAndSwipeDeleteReachTheServerWithTheTotals() {
        MainActivity main = App.login(App.newAccount(), "secret12");
        add(1003, 100302, 1);   // 128 EUR
        add(1001, 100102, 2);   // 420 EUR, listed first: the latest added comes first
        RecyclerView rows = App.openCart(main, 2);
        List<String> texts = App.texts(rows);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("真丝印花连衣裙", "尺码：38", "棉质条纹衬衫", "尺码：M")));

        rows.getChildAt(0).findViewById(R.id.cb_selected).performClick();
        // Row 0 is the 1001 line at 420 EUR a unit and quantity 2, so selecting it alone gives
        // €840.
        assertEquals("€840", total(main));
        rows.getChildAt(1).findViewById(R.id.cb_selected).performClick();
        // Adding the 1003 line at 128 gives 840 + 128 = €968.
        assertEquals("€968", total(main));
        // two rows changed within the 300 ms wait: each row's own quantity reaches the server
        rows.getChildAt(0).findViewById(R.id.plus).performClick();
        rows.getChildAt(1).findViewById(R.id.plus).performClick();
        // After both plus clicks, 3 × 420 + 2 × 128 = 1260 + 256 = €1516. The total is checked at
        // once, before any wait for the server.
        assertEquals("€1516", total(main));
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server lists the latest line first, like the screen, so index 0 is the 1001
                // line at 3 and index 1 is the 1003 line at 2.
                return cart().get(0).getAsJsonObject().get("productQty").getAsInt() == 3
                        && cart().get(1).getAsJsonObject().get("productQty").getAsInt() == 2;
            }
        });

        // the swiped row was checked: its price leaves the total
        swipe(rows, rows.getChildAt(1));
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cart().size() == 1 && "删除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Row 1 held the 1003 line, so the 1001 line must be the one left.
        assertEquals(1001, cart().get(0).getAsJsonObject().get("productId").getAsInt());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows.getAdapter().getItemCount());
        // With the 1003 line gone, the total is 3 × 420 = €1260.
        assertEquals("€1260", total(main));
    }

    @Test
    public void deletingWithNothingSelectedIsRefused() {
        MainActivity main = App.login(App.newAccount(), "secret12");
        add(1003, 100302, 1);
        App.openCart(main, 1);

        // tv_editor switches the cart to edit mode, in which btn_settle is expected to delete; no
        // row has been checked.
        main.findViewById(R.id.tv_editor).performClick();
        main.findViewById(R.id.btn_settle).performClick();

        assertEquals("请选择要删除的商品", ShadowToast.getTextOfLatestToast());
        // Waits a second so that any request the click might have sent would have reached the
        // server before the cart is counted.
        App.idle(1000);
        assertEquals(1, cart().size());
    }

    private static String total(MainActivity main) {
        return ((TextView) main.findViewById(R.id.goodsTotal_price)).getText().toString();
    }

    /** Swipes the row to the left with a finger, as far as most of its width. */
    private static void swipe(RecyclerView list, View row) {
        // Every event shares down time t. Each move comes 20 ms later and 8% of the width further
        // left, so ten moves travel from 0.8 × width to 0.
        long t = SystemClock.uptimeMillis();
        // The swipe runs along the row's vertical middle, in list coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getWidth() * 0.8f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x - i * row.getWidth() * 0.08f, y, 0));
        }
        // The finger lifts 220 ms after touching down, at the last move's x.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x - row.getWidth() * 0.8f, y, 0));
    }

    private static void add(int productId, int skuId, int qty) {
        JsonObject answer = App.post("shop/api/v1/cart/add", "{\"token\":\"" + UserManager.getInstance(App.app()).getToken()
                + "\",\"productId\":" + productId + ",\"skuId\":" + skuId + ",\"productQty\":" + qty + "}");
        // A code of 0 means the line was added; otherwise the whole answer becomes the failure
        // message.
        assertEquals(answer.toString(), 0, answer.get("code").getAsInt());
    }

    /** The cart the server holds, latest line first. */
    private static JsonArray cart() {
        return App.post("shop/api/v1/cart/list", "{\"token\":\"" + UserManager.getInstance(App.app()).getToken() + "\"}")
                .getAsJsonObject("data").getAsJsonArray("products");
    }
}
