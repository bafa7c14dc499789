/*
 * Drives a shipped order from the order list into its tracking page and checks what that page
 * shows. A fresh account places an order through OrderListTest's server helper. The test server
 * then marks it paid and shipped. The list opens on one tab, so the row's follow button can open
 * LogisticsActivity. The checks cover the carrier summary, the trace entries in newest-first
 * order, and a one-page pager with a single tab.
 */
package com.ralvebex.tech.ui.activitys.order;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class LogisticsTest {

    @Test
    public void trackingAShippedOrderShowsItsParcelWithItsTraces() {
        MainActivity main = App.loginNewAccount();
        // The token of the account just logged in; the order helpers post it to the server on this
        // user's behalf.
        String token = UserManager.getInstance(App.app()).getToken();
        String orderId = OrderListTest.newOrder(token);
        AppTestRunner.server().payOrder(orderId);
        AppTestRunner.server().shipOrder(orderId);
        OrderListActivity.start(main, "4");
        OrderListActivity list = App.waitForActivity(OrderListActivity.class);
        View row = OrderListTest.waitForRow(list, orderId);
        row.findViewById(R.id.btn_order_follow).performClick();
        final LogisticsActivity tracking = App.waitForActivity(LogisticsActivity.class);
        // The waybill text appears only once the tracking data has arrived, so the single read of
        // texts below sees loaded data.
        App.waitUntil(() -> App.texts(tracking.getWindow().getDecorView()).contains("运单编号：SD" + orderId));
        List<String> texts = App.texts(tracking.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("共1件商品 由 【顺达快递】承运", "纯棉圆领T恤")));
        // the traces, newest first
        int shipped = texts.indexOf("商品已发货，顺达快递运单号 SD" + orderId);
        // indexOf gives -1 for a missing entry, so shipped >= 0 guards the first entry, and the
        // chained comparisons then require shipped before paid before submitted on screen.
        assertTrue(texts.toString(), shipped >= 0 && shipped < texts.indexOf("订单已付款，等待发货")
                && texts.indexOf("订单已付款，等待发货") < texts.indexOf("订单已提交，等待付款"));
        // one parcel: one page, its tab 包裹一 (the bar hides for a single parcel)
        ViewGroup tabs = (ViewGroup) ((ViewGroup) tracking.findViewById(R.id.logistics_indicator)).getChildAt(0);
        assertEquals(1, tabs.getChildCount());
        assertEquals("包裹一", ((android.widget.TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(1, ((ViewPager) tracking.findViewById(R.id.logistics_viewPager)).getAdapter().getCount());
    }
}
