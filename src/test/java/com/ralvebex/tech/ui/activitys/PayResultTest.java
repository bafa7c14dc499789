/*
 * Submits a buy-now order through product detail, the attribute window and settlement, then checks
 * the pay result page against the order as the server holds it. With no pay app, the failure page
 * shows the payable amount and the keep-until time, and its right button opens the order's detail.
 * With the pay app installed, the server marks the order paid and the pay app's answer passes
 * through WXPayEntryActivity to the success page. After each test the pay SDK's remembered entry
 * is cleared.
 */
package com.ralvebex.tech.ui.activitys;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.order.OrderDetailActivity;
import com.ralvebex.tech.ui.activitys.producets.ProductDetailActivity;
import com.ralvebex.tech.ui.activitys.settle.SettleActivity;
import com.ralvebex.tech.ui.views.layouts.products.ProductAttrWindowView;
import com.ralvebex.tech.utils.DateUtils;
import com.ralvebex.tech.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying a new order and the result page. */
@RunWith(AppTestRunner.class)
public class PayResultTest {

    @Test
    public void withoutAPaymentTheFailurePageShowsAndTheOrderIsKept() {
        // No pay app is installed in this test, so the app goes straight to the result page.
        submitOrder();
        PayResultActivity result = App.waitForActivity(PayResultActivity.class);

        JsonObject order = order();
        assertEquals(1, order.get("orderStatus").getAsInt());
        List<String> texts = App.texts(result.getWindow().getDecorView());
        // The expected sentence is built from the server's amount and from expireTime, read as
        // milliseconds and formatted with the app's own DateUtils, so it must match the screen
        // character for character. texts.toString() is the failure message, so a mismatch lists
        // everything on screen.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("支付失败", "查看订单", "重新支付",
                "支付金额：¥" + order.getAsJsonObject("price").get("rmbAmountPayable").getAsString() + "，该订单将会为您保留到"
                        + DateUtils.formatDateTime(new Date(order.get("expireTime").getAsLong())) + "，之后将会自动取消，请您尽快支付！")));

        result.findViewById(R.id.right).performClick();
        // Robolectric only queues the intent, so the detail screen is checked through its intent,
        // not launched.
        Intent next = shadowOf(App.app()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.get("orderId").getAsString(), next.getStringExtra(OrderDetailActivity.EXTRA_ORDER_NO));
    }

    @Test
    public void aPaymentThePayAppReportsPaidShowsTheSuccessPage() {
        // The pay app must be installed before submitting, so that the app finds it when it starts
        // paying.
        App.installPayApp();
        submitOrder();
        Intent toPayApp = App.waitForPayApp();
        JsonObject order = order();
        // The prepay id the server issued embeds the order id, which ties the pay request to this
        // order.
        assertTrue(toPayApp.getStringExtra("_wxapi_payreq_prepayid").contains(order.get("orderId").getAsString()));

        // The order is paid on the server before the pay app answers, so the app sees it as paid
        // when it looks after the answer.
        AppTestRunner.server().payOrder(order.get("orderId").getAsString());
        App.payAppAnswers(toPayApp);
        // The entry screen only passes the answer on and finishes itself.
        assertTrue(App.waitForActivity(WXPayEntryActivity.class).isFinishing());
        PayResultActivity result = App.waitForActivity(PayResultActivity.class);

        List<String> texts = App.texts(result.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("支付成功", "查看订单", "继续逛逛",
                "支付金额：¥" + order.getAsJsonObject("price").get("rmbAmountPayable").getAsString() + "，我们将尽快为您发货!")));
    }

    /** The pay app's SDK keeps the pay entry it found in a static field: forget it, as a device without the pay app would. */
    @After
    public void forgetThePayApp() throws Exception {
        Field entry = Class.forName("com.tencent.mm.opensdk.openapi.BaseWXApiImplV10").getDeclaredField("wxappPayEntryClassname");
        entry.setAccessible(true);
        entry.set(null, null);
    }

    /** Buys one piece of a product now, with an address on file, and submits the order. */
    private static void submitOrder() {
        MainActivity main = App.login(App.newAccount(), "secret12");
        // The post helper adds the token; these fields begin with a comma for that reason.
        JsonObject address = post("shop/api/v1/user/address/add", ",\"consigneeName\":\"王芳\",\"consigneePhone\":\"13900000001\","
                + "\"address\":\"上海市 黄浦区\",\"address2\":\"南京东路1号\",\"addressCountry\":\"中国\",\"countryCode\":\"86\"");
        assertEquals(address.toString(), 0, address.get("code").getAsInt());
        ProductDetailActivity.start(main, "1015");
        final ProductDetailActivity detail = App.waitForActivity(ProductDetailActivity.class);
        // The buy button is used only once the product's name is shown, that is, once the product
        // has loaded.
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.texts(detail.getWindow().getDecorView()).contains("女士白色板鞋");
            }
        });
        detail.findViewById(R.id.btn_buyNow).performClick();
        // Gives the attribute window time to appear; its first child is the attribute view whose
        // confirm button is pressed with the default choice.
        App.idle(500);
        ((ProductAttrWindowView) ((android.view.ViewGroup) detail.findViewById(R.id.goodsAtrrWindow)).getChildAt(0))
                .findViewById(R.id.btn_ok).performClick();
        SettleActivity settle = App.waitForActivity(SettleActivity.class);
        settle.findViewById(R.id.btn_settle).performClick();
    }

    /** The user's only order, as the server holds it. */
    private static JsonObject order() {
        // A fresh account has exactly one order, so the first entry of page one is it.
        return post("shop/api/v1/order/list", ",\"status\":0,\"pageIndex\":1,\"pageSize\":10")
                .getAsJsonObject("data").getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    private static JsonObject post(String path, String fields) {
        // fields is spliced in after the token. For example, token T with fields ,"a":1 gives
        // {"token":"T","a":1}, and empty fields give {"token":"T"}.
        return App.post(path, "{\"token\":\"" + UserManager.getInstance(App.app()).getToken() + "\"" + fields + "}");
    }
}
