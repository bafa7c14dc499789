/*
 * Builds a message history through server calls, then opens the message center from the personal
 * tab. Six orders, each created and cancelled, give twelve messages, newest first. The first page
 * shows ten, and scrolling to its end loads the last two, down to the first order's submission
 * message. A new account with no history shows the list's empty text.
 */
package com.ralvebex.tech.ui.activitys;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bririvan.cc.common.view.RefreshRecyclerLayout;
import com.ralvebex.tech.R;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class MessageCenterTest {

    @Test
    public void listsTheUsersMessagesAndPagesInMore() {
        String phone = App.newAccount();
        // The server's login answer carries the token that the order calls below need.
        String token = App.serverLogin(phone).get("token").getAsString();
        final String[] orders = new String[6];
        for (int i = 0; i < orders.length; i++) {   // each order and each cancellation sends a message: 12 in all
            orders[i] = orderAndCancel(token);
        }
        MessageCenterAcitivit messages = openMessages(phone);
        final View screen = messages.getWindow().getDecorView();
        final RecyclerView list = ((RefreshRecyclerLayout) messages.findViewById(R.id.messageList)).getRefreshRecyclerView();
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return App.texts(screen).contains("您的订单" + orders[5] + "已取消。");   // the latest first
            }
        });
        // Ten is one page; twelve messages split into 10 then 2.
        assertEquals(10, list.getAdapter().getItemCount());

        // 100000 px is far past any list height, so this reaches the end and triggers the next
        // page.
        list.scrollBy(0, 100000);   // to the end of the first page: the next page comes in
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 12;
            }
        });
        // A second scroll brings the newly added rows into view, so that App.texts can find them
        // once the layout settles.
        list.scrollBy(0, 100000);
        App.idle(100);
        // The first order's submission is the oldest message, so it can only appear on the second
        // page.
        assertTrue(App.texts(screen).contains("您的订单" + orders[0] + "已提交，请在30分钟内完成付款。"));
    }

    @Test
    public void anEmptyListShowsItsEmptyText() {
        final MessageCenterAcitivit messages = openMessages(App.newAccount());
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return App.texts(messages.getWindow().getDecorView()).contains("暂无数据");
            }
        });
    }

    // ------------------------------------------------------------------ steps

    /** Logs in, opens the personal tab and taps the message center. */
    private static MessageCenterAcitivit openMessages(String phone) {
        MainActivity main = App.login(phone, "secret12");
        main.findViewById(R.id.rb_personal).performClick();
        // Lets the tab switch finish before the message center entry is tapped.
        App.idle(100);
        main.findViewById(R.id.messageCenter).performClick();
        return App.waitForActivity(MessageCenterAcitivit.class);
    }

    /** Orders one piece from another device and cancels it; returns the order id. */
    private static String orderAndCancel(String token) {
        // An address goes on file before each order, since the create request carries none of its
        // own.
        App.ok(App.post("shop/api/v1/user/address/add", "{\"token\":\"" + token
                + "\",\"consigneeName\":\"Li Lei\",\"consigneePhone\":\"13800000000\",\"address\":\"1 Road\"}"));
        // The response of App.ok is the server's answer; the new order's id is read from its data
        // object.
        String orderId = App.ok(App.post("shop/api/v1/order/create", "{\"token\":\"" + token
                + "\",\"products\":[{\"productId\":1011,\"skuId\":101101,\"productQty\":1}]}")).getAsJsonObject("data").get("orderId").getAsString();
        App.ok(App.post("shop/api/v1/order/cancel", "{\"token\":\"" + token + "\",\"orderId\":\"" + orderId + "\"}"));
        return orderId;
    }
}
