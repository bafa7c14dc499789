/*
 * Exercises the order list: unpaid orders with their countdowns, cancelling one from the to-pay
 * tab, a cancel refused after the server already took payment, and paying through the pay app
 * followed by a server-side refund. The private helpers find a tab by its title, the pager page
 * whose left edge matches the scroll offset, and the ListView row holding a given order-number
 * text. Lookups are polled through App.waitUntil until they succeed. newOrder and detail talk to
 * the server directly with the user's token, and the logistics and detail tests in this package
 * share them.
 */
package com.ralvebex.tech.ui.activitys.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class OrderListTest {

    @Test
    public void ordersMadeAtCheckoutAreListedUnderAllAndToPayWithTheirTimeLeftAndCancellingTakesOneOutOfToPay() {
        MainActivity main = App.loginNewAccount();
        String token = UserManager.getInstance(App.app()).getToken();
        // Two orders, so the checks can show that each row keeps its own countdown and that
        // cancelling one leaves the other listed.
        final String earlier = newOrder(token);
        final String orderId = newOrder(token);
        main.findViewById(R.id.rb_personal).performClick();
        // Gives the personal tab time to show before its all-orders entry is clicked.
        App.idle(500);
        main.findViewById(R.id.layout_allOrder).performClick();
        OrderListActivity list = App.waitForActivity(OrderListActivity.class);

        assertTimeLeftAndActions(waitForRow(list, orderId), waitForRow(list, earlier));
        tab(list, "待付款");
        View row = waitForRow(list, orderId);
        assertTimeLeftAndActions(row, waitForRow(list, earlier));

        row.findViewById(R.id.btn_other_some_thing).performClick();
        final ViewGroup toPay = shownPage(list);
        // The cancelled row leaving the to-pay page signals that the cancel request and the reload
        // have finished.
        App.waitUntil(() -> !App.texts(toPay).contains("订单号：" + orderId));
        assertEquals(-3, detail(token, orderId).get("orderStatus").getAsInt());
        assertTrue(App.texts(toPay).contains("订单号：" + earlier));
        tab(list, "全部");
        // The row is looked up again on each poll because the all tab lists the cancelled order
        // afresh with its new state.
        App.waitUntil(() -> App.texts(waitForRow(list, orderId)).contains("已取消"));
    }

    @Test
    public void cancellingAnOrderNoLongerOpenShowsTheRefusal() {
        MainActivity main = App.loginNewAccount();
        String token = UserManager.getInstance(App.app()).getToken();
        String orderId = newOrder(token);
        OrderListActivity.start(main, "1");
        OrderListActivity list = App.waitForActivity(OrderListActivity.class);
        // The row is found while the order is still unpaid. The server then marks it paid behind
        // the app's back, so the list still offers cancelling an order the server will refuse to
        // cancel.
        View row = waitForRow(list, orderId);
        AppTestRunner.server().payOrder(orderId);

        // Cleared, so the wait below only matches a toast raised by this click.
        ShadowToast.reset();
        row.findViewById(R.id.btn_other_some_thing).performClick();
        App.waitUntil(() -> "该订单当前不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refused cancel leaves the server status unchanged, and the row stays on the shown
        // page.
        assertEquals(2, detail(token, orderId).get("orderStatus").getAsInt());
        assertTrue(App.texts(shownPage(list)).contains("订单号：" + orderId));
    }

    @Test
    public void anOrderPaidFromTheListLeavesToPayAndOnceRefundedShowsUnderRefunds() {
        App.installPayApp();
        MainActivity main = App.loginNewAccount();
        String token = UserManager.getInstance(App.app()).getToken();
        final String orderId = newOrder(token);
        OrderListActivity.start(main, "1");
        OrderListActivity list = App.waitForActivity(OrderListActivity.class);
        waitForRow(list, orderId).findViewById(R.id.layout_dosomething).performClick();
        // The intent the app sent to the pay app; it is needed to send the pay app's answer back.
        Intent toPayApp = App.waitForPayApp();
        // the payment goes through: the server learns of it, the pay app answers the app
        AppTestRunner.server().payOrder(orderId);
        App.payAppAnswers(toPayApp);
        App.waitForActivity(WXPayEntryActivity.class);
        final ViewGroup toPay = shownPage(list);
        // The to-pay page reloading to its empty-list text shows that the paid order has left it.
        App.waitUntil(() -> App.texts(toPay).contains("您暂时还没有(待付款)订单！"));

        // refunded by the shop, the order shows as a row of the refund tab
        AppTestRunner.server().refundOrder(orderId);
        tab(list, "退款/售后");
        final ViewGroup refunds = shownPage(list);
        // The refund number is read from the server after the refund, so the expected row text
        // matches what the server issued.
        final String refundNo = "退款单号：" + detail(token, orderId).get("refundId").getAsInt();
        App.waitUntil(() -> App.texts(refunds).contains(refundNo));
        assertTrue(App.texts(refunds).toString(), App.texts(refunds).containsAll(java.util.Arrays.asList("退款成功", "纯棉圆领T恤")));
    }

    /** Each row shows an unpaid order with its own time left ticking, and its actions. */
    private static void assertTimeLeftAndActions(View... rows) {
        // Waits 1.5 s first, so each row's countdown has been filled in before it is read.
        App.idle(1500);
        for (View row : rows) {
            List<String> texts = App.texts(row);
            assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("待付款", "纯棉圆领T恤", "取消订单", "去支付")));
            String timeLeft = ((TextView) row.findViewById(R.id.count_down)).getText().toString();
            assertTrue(timeLeft, timeLeft.matches("\\d\\d:\\d\\d"));
        }
    }

    /** Taps the tab with that title. */
    private static void tab(Activity list, String title) {
        // The indicator's first child holds the tab views; a tab matches when any text inside it
        // equals the title.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) list.findViewById(R.id.order_indicator)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (App.texts(tabs.getChildAt(i)).contains(title)) {
                tabs.getChildAt(i).performClick();
                App.idle(1000);
                // a frame drawn ends the pager's scroll to the page
                list.getWindow().getDecorView().draw(new android.graphics.Canvas());
                return;
            }
        }
        // Failing when no tab carries the title keeps a renamed tab from letting the test pass by
        // tapping nothing.
        throw new AssertionError("no tab " + title);
    }

    /** The order page the pager shows (or scrolls to). */
    private static ViewGroup shownPage(Activity list) {
        ViewPager pager = (ViewPager) list.findViewById(R.id.order_viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // ViewPager lays its pages side by side, so the page whose left edge equals the
            // current horizontal scroll is the one on screen, and off-screen pages kept by the
            // pager are skipped.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ViewGroup) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    /** Waits for the shown page to list the order; returns its row. */
    public static View waitForRow(final Activity list, final String orderId) {
        // A one-element array lets the lambda hand the found row back, since captured locals must
        // be effectively final.
        final View[] row = new View[1];
        // The lookup is redone on every poll because the shown page and its rows can be replaced
        // while data loads.
        App.waitUntil(() -> (row[0] = row(shownPage(list), "订单号：" + orderId)) != null);
        return row[0];
    }

    private static View row(View view, String text) {
        // Views that are not visible are skipped with their whole subtree, so rows of a hidden
        // list never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Matching uses the exact full text, so callers pass the whole label including its prefix.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            // Climbs from the matched text to the view directly under the ListView, which is the
            // row; the text must sit inside a ListView for this climb to end.
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            return row;
        }
        // Depth-first search, where the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static JsonObject detail(String token, String orderId) {
        // Returns the data object of the order's server detail; tests read fields such as
        // orderStatus and refundId from it.
        return App.post("shop/api/v1/order/" + orderId, "{\"token\":\"" + token + "\"}").getAsJsonObject("data");
    }

    /** An address, then an order of one T-shirt to it, as checkout makes them. */
    static String newOrder(String token) {
        // Each call adds a new address, so the order is created against the id returned here.
        JsonObject address = App.post("shop/api/v1/user/address/add", "{\"token\":\"" + token + "\",\"consigneeName\":\"张三\","
                + "\"consigneePhone\":\"13900001111\",\"countryCode\":\"+86\",\"addressCountry\":\"中国\","
                + "\"address\":\"浙江省 杭州市 西湖区\",\"address2\":\"文三路1号\"}");
        int addressId = address.getAsJsonObject("data").get("addressId").getAsInt();
        String products = "[{\"productId\":1011,\"skuId\":101101,\"productQty\":1}]";
        // Checkout is posted before create, in the order the steps run; its reply is not read.
        App.post("shop/api/v1/order/checkout", "{\"token\":\"" + token + "\",\"products\":" + products + "}");
        JsonObject order = App.post("shop/api/v1/order/create", "{\"token\":\"" + token + "\",\"addressId\":" + addressId
                + ",\"shippingId\":0,\"products\":" + products + "}");
        // The id is kept as a string because the screens show it, and the server paths take it, as
        // text.
        return order.getAsJsonObject("data").get("orderId").getAsString();
    }
}
