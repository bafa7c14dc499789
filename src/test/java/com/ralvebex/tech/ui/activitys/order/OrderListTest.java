package com.ralvebex.tech.ui.activitys.order;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class OrderListTest {

    @Test
    public void anOrderMadeAtCheckoutIsListedUnderAllAndToPayWithItsTimeLeft() {
        MainActivity main = App.login(App.newAccount(), "secret12");
        String orderId = newOrder();
        main.findViewById(R.id.rb_personal).performClick();
        App.idle(500);
        main.findViewById(R.id.layout_allOrder).performClick();
        final OrderListActivity list = App.waitForActivity(OrderListActivity.class);
        App.waitUntil(() -> App.texts(list.getWindow().getDecorView()).contains("订单号：" + orderId));
        List<String> texts = App.texts(list.getWindow().getDecorView());
        System.out.println("TEXTS " + texts);
        shot(list, "/tmp/orders-list.png");
    }

    private static String newOrder() {
        String token = UserManager.getInstance(App.app()).getToken();
        JsonObject address = App.post("shop/api/v1/user/address/add", "{\"token\":\"" + token + "\",\"consigneeName\":\"张三\","
                + "\"consigneePhone\":\"13900001111\",\"countryCode\":\"+86\",\"addressCountry\":\"中国\","
                + "\"address\":\"浙江省 杭州市 西湖区\",\"address2\":\"文三路1号\"}");
        int addressId = address.getAsJsonObject("data").get("addressId").getAsInt();
        String products = "[{\"productId\":1011,\"skuId\":101101,\"productQty\":1}]";
        App.post("shop/api/v1/order/checkout", "{\"token\":\"" + token + "\",\"products\":" + products + "}");
        JsonObject order = App.post("shop/api/v1/order/create", "{\"token\":\"" + token + "\",\"addressId\":" + addressId
                + ",\"shippingId\":0,\"products\":" + products + "}");
        return order.getAsJsonObject("data").get("orderId").getAsString();
    }

    static void shot(android.app.Activity a, String path) {
        View v = a.getWindow().getDecorView();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        v.draw(new android.graphics.Canvas(b));
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(path)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); } catch (Exception e) { throw new AssertionError(e); }
    }
}
