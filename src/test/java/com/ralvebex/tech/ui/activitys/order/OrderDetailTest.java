/*
 * Walks one order through the detail screen twice. First, while unpaid, it checks the order's
 * fields, the countdown's shape and that the copy button puts the order number on the clipboard.
 * Then the test server pays and ships the order, and the test reopens the detail and confirms
 * receipt. Orders come from OrderListTest's server helpers. The final status is read back from the
 * server rather than the screen, so the check covers the request the button sends.
 */
package com.ralvebex.tech.ui.activitys.order;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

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
public class OrderDetailTest {

    @Test
    public void theDetailShowsTheOrderAndConfirmingReceiptOfAShippedOrderCompletesIt() {
        MainActivity main = App.loginNewAccount();
        String token = UserManager.getInstance(App.app()).getToken();
        final String orderId = OrderListTest.newOrder(token);
        OrderListActivity.start(main, "0");
        OrderListActivity list = App.waitForActivity(OrderListActivity.class);
        OrderListTest.waitForRow(list, orderId).performClick();
        final OrderDetailActivity detail = App.waitForActivity(OrderDetailActivity.class);
        // The order number appears only after the detail request has answered, so the one read of
        // texts that follows sees loaded data.
        App.waitUntil(() -> App.texts(detail.getWindow().getDecorView()).contains("订单编号：" + orderId));
        List<String> texts = App.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("待付款", "收货人：张三", "13900001111",
                "收货地址: 浙江省 杭州市 西湖区 文三路1号", "纯棉圆领T恤", "尺寸：M", "X1", "标准快递",
                "商品金额", "€48", "运费", "€15", "¥491.40", "取消订单", "去支付")));
        String timeLeft = ((TextView) detail.findViewById(R.id.time_down)).getText().toString();
        // Only the shape of two digits, a colon and two digits is checked, because the remaining
        // time changes while the test runs.
        assertTrue(timeLeft, timeLeft.matches("\\d\\d:\\d\\d"));
        detail.findViewById(R.id.copyOrderNo).performClick();
        ClipboardManager clipboard = (ClipboardManager) App.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(orderId, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppTestRunner.server().payOrder(orderId);
        AppTestRunner.server().shipOrder(orderId);
        // A new detail activity is started and awaited, so the status changed on the server is
        // fetched afresh.
        OrderDetailActivity.start(main, orderId);
        final OrderDetailActivity shipped = App.waitForActivity(OrderDetailActivity.class);
        App.waitUntil(() -> App.texts(shipped.getWindow().getDecorView()).contains("已发货"));
        TextView confirm = (TextView) shipped.findViewById(R.id.btn_function2);
        assertEquals("确认收货", confirm.getText().toString());
        confirm.performClick();
        App.waitUntil(() -> App.texts(shipped.getWindow().getDecorView()).contains("交易完成"));
        assertEquals(6, OrderListTest.detail(token, orderId).get("orderStatus").getAsInt());
        // The confirm button is hidden once the order has completed.
        assertEquals(View.GONE, confirm.getVisibility());
    }
}
