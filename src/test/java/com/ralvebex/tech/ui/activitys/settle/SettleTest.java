/*
 * Runs checkout from the cart against the server. The test adds two addresses and a cart line
 * through the API and opens the settle screen. It swaps the address and the delivery method
 * through their child screens, then compares the shown totals with its own checkout request before
 * submitting. Child activities started for a result are not run here, so answer builds the started
 * activity by class name, and giveBack hands its result code and intent back to the waiting
 * screen. post adds the logged-in token to every request body, so it must only be called after
 * App.login.
 */
package com.ralvebex.tech.ui.activitys.settle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.address.AddressListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout from the cart. */
@RunWith(AppTestRunner.class)
public class SettleTest {

    @Test
    public void checkoutShowsTheProductsTheChosenAddressAndShippingWithTheServersTotalsAndSubmitCreatesTheOrder() {
        final MainActivity main = App.login(App.newAccount(), "secret12");
        // The settle screen is expected to open with this first address. The second address's id
        // is kept for the later checks.
        address("王芳", "13900000001", "上海市 黄浦区", "南京东路1号");
        String other = address("李雷", "13900000002", "北京市 朝阳区", "建国路2号");
        JsonObject added = post("shop/api/v1/cart/add", "\"productId\":1005,\"skuId\":100501,\"productQty\":2");
        // A code of 0 means the add succeeded; otherwise the whole answer becomes the failure
        // message.
        assertEquals(added.toString(), 0, added.get("code").getAsInt());
        RecyclerView rows = App.openCart(main, 1);
        // Checking the only row puts it into the settlement before btn_settle is clicked.
        rows.getChildAt(0).findViewById(R.id.cb_selected).performClick();
        main.findViewById(R.id.btn_settle).performClick();
        final SettleActivity settle = App.waitForActivity(SettleActivity.class);
        assertTrue(texts(settle).containsAll(Arrays.asList("轻量女士跑鞋", "尺码：37", "X2", "王芳", "标准快递")));

        settle.findViewById(R.id.layout_addressInfo).performClick();
        // Tapping the address row started AddressListActivity for a result; answer builds that
        // activity so its rows can be tapped.
        final AddressListActivity addresses = (AddressListActivity) answer(settle);
        final RecyclerView addressRows = (RecyclerView) addresses.findViewById(R.id.addressList);
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both addresses must be listed before row 1, the second one added, can be tapped.
                return addressRows.getChildCount() == 2;
            }
        });
        addressRows.getChildAt(1).performClick();
        // Keeping the adapter the screen has now lets the wait below notice the redraw that
        // follows the returned address.
        final RecyclerView.Adapter<?> drawn = payMethods(settle).getAdapter();
        giveBack(settle, addresses);
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return payMethods(settle).getAdapter() != drawn;
            }
        });
        settle.findViewById(R.id.layout_deliverymethod).performClick();
        // Row 1 of the delivery list is the option the later checkout request and the order check
        // know as shippingId 2.
        DeliveryMethodActivity delivery = (DeliveryMethodActivity) answer(settle);
        ((RecyclerView) delivery.findViewById(R.id.lv_delivery)).getChildAt(1).performClick();
        giveBack(settle, delivery);

        // The test prices the same address, shipping and products itself, so the expected totals
        // come from the server rather than fixed numbers.
        JsonObject price = post("shop/api/v1/order/checkout", "\"addressId\":" + other + ",\"shippingId\":2,"
                + "\"products\":[{\"productId\":1005,\"skuId\":100501,\"productQty\":2}]").getAsJsonObject("data").getAsJsonObject("price");
        // The payable amount is shown with a ¥ sign, while goods and freight are shown with €.
        final String payable = "¥" + price.get("rmbAmountPayable").getAsString();
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(settle).contains(payable);
            }
        });
        // The address must show as region and street joined by one space, and the shipping and
        // consignee must be the newly chosen ones.
        assertTrue(texts(settle).toString(), texts(settle).containsAll(Arrays.asList("加急快递", "李雷", "13900000002", "北京市 朝阳区 建国路2号",
                "€" + price.get("totalCurrencyGoods").getAsString(), "€" + price.get("totalCurrencyFreight").getAsString(), payable)));

        settle.findViewById(R.id.btn_settle).performClick();
        // Submitting happens after the click returns, so the order list is polled until this
        // account has exactly one order.
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders().size() == 1;
            }
        });
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals(other, order.getAsJsonObject("address").get("addressId").getAsString());
        assertEquals(2, order.getAsJsonObject("shippingMethod").get("shippingId").getAsInt());
        assertEquals(2, order.get("totalQty").getAsInt());
        // A cart count of 0 shows that the ordered products left the cart.
        assertEquals(0, post("shop/api/v1/cart/count", "").get("data").getAsInt());
    }

    /** The pay method list, built anew each time the screen is drawn from the server's answer. */
    private static RecyclerView payMethods(Activity settle) {
        return ((NoScrollRecyclerView) settle.findViewById(R.id.payList)).getRecyclerView();
    }

    /** Opens the screen the activity started for a result. */
    private static Activity answer(Activity from) {
        // peek leaves the started intent in place so that giveBack can take it later with
        // getNextStartedActivityForResult; taking it here would leave giveBack nothing.
        ShadowActivity.IntentForResult started = shadowOf(from).peekNextStartedActivityForResult();
        try {
            // setup runs the activity through create, start and resume with the intent it was
            // started with, so it sees the same extras.
            return Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class),
                    started.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished screen's result back to the activity that asked for it, as Android would. */
    private static void giveBack(Activity to, Activity finished) {
        // The child screen must have finished itself, after setting its result, before that result
        // is handed back.
        assertTrue(finished.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(started.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static List<String> texts(Activity activity) {
        return App.texts(activity.getWindow().getDecorView());
    }

    private static String address(String name, String phone, String address, String address2) {
        // Values go into the JSON text without escaping, so they must not contain quotes or
        // backslashes. The new address id comes back as a string, ready to splice into later JSON.
        return post("shop/api/v1/user/address/add", "\"consigneeName\":\"" + name + "\",\"consigneePhone\":\"" + phone
                + "\",\"address\":\"" + address + "\",\"address2\":\"" + address2 + "\",\"addressCountry\":\"中国\",\"countryCode\":\"86\"")
                .getAsJsonObject("data").get("addressId").getAsString();
    }

    private static JsonArray orders() {
        // Reads the first page of up to 10 orders, with status sent as 0.
        return post("shop/api/v1/order/list", "\"status\":0,\"pageIndex\":1,\"pageSize\":10").getAsJsonObject("data").getAsJsonArray("orders");
    }

    /** Sends a request as the logged-in user, with these fields beside the token. */
    private static JsonObject post(String path, String fields) {
        // An empty fields string gives a body holding only the token with no trailing comma, as
        // the cart count call sends.
        return App.post(path, "{\"token\":\"" + UserManager.getInstance(App.app()).getToken() + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}");
    }
}
