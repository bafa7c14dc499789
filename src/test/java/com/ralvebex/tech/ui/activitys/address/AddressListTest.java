/*
 * Checks the address list screen in its two modes against the test server. Opened from the
 * personal tab, it manages addresses: setting a default and deleting one. Opened from checkout, it
 * hands the chosen address back. Addresses are created on the server through AddressEditTest
 * before the screen opens, and results are checked both on screen and in the server's own list.
 * The row helper finds a list row by any text it shows, and isDefault reads which icon the row's
 * default marker holds.
 */
package com.ralvebex.tech.ui.activitys.address;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.settle.SettleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AddressListTest {

    @Test
    public void inManageModeAnotherAddressBecomesTheDefaultAndOneIsDeleted() {
        MainActivity main = App.loginNewAccount();
        String token = UserManager.getInstance(App.app()).getToken();
        int first = AddressEditTest.addAddress(token, "张三", "13900001111", "北京 北京市 东城区", "东华门大街1号");
        int second = AddressEditTest.addAddress(token, "李四", "13900002222", "湖南 长沙市 岳麓区", "麓山南路1号");
        main.findViewById(R.id.rb_personal).performClick();
        App.idle(500);
        main.findViewById(R.id.address).performClick();
        final AddressListActivity list = App.waitForActivity(AddressListActivity.class);
        App.waitUntil(() -> App.texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("张三", "李四")));

        // The marker's icon is polled rather than read at once, since it may change only after the
        // tap returns.
        row(list, "李四").findViewById(R.id.isDefault).performClick();
        App.waitUntil(() -> isDefault(row(list, "李四")));
        assertFalse(isDefault(row(list, "张三")));
        JsonArray held = AddressEditTest.addresses(token);
        // The server's list then has 李四 first, flagged as default, so the change reached the
        // server and not just the screen.
        assertEquals(second, held.get(0).getAsJsonObject().get("addressId").getAsInt());
        assertTrue(held.get(0).getAsJsonObject().get("isDefault").getAsBoolean());

        row(list, "张三").findViewById(R.id.addressCancle).performClick();
        App.waitUntil(() -> !App.texts(list.getWindow().getDecorView()).contains("张三"));
        held = AddressEditTest.addresses(token);
        // Of the two addresses, only 李四's id remains.
        assertEquals(1, held.size());
        assertEquals(second, held.get(0).getAsJsonObject().get("addressId").getAsInt());
        assertTrue(App.texts(list.getWindow().getDecorView()).contains("李四"));
    }

    @Test
    public void inPickModeTheAddressTappedGoesToCheckout() {
        SettleActivity settle = checkoutWithTwoAddresses();
        final AddressListActivity list = openPickList(settle);
        row(list, "李四").performClick();
        // Tapping a row in pick mode ends the list, and returnResult delivers its result to
        // checkout, where 李四's receiver, phone and full address must then show.
        AddressEditTest.returnResult(list, settle);
        App.idle(500);
        assertTrue(App.texts(settle.getWindow().getDecorView()).containsAll(Arrays.asList("李四", "13900002222", "湖南 长沙市 岳麓区 麓山南路1号")));
    }

    @Test
    public void inPickModeDeletingTheDefaultAddressHandsTheFirstOneLeftToCheckout() {
        SettleActivity settle = checkoutWithTwoAddresses();
        final AddressListActivity list = openPickList(settle);
        row(list, "张三").findViewById(R.id.addressCancle).performClick();
        App.waitUntil(() -> row(list, "张三") == null);
        // Deleting alone does not leave pick mode; the back key closes the list, and checkout must
        // then show 李四, the only address left, in place of the deleted default.
        list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AddressEditTest.returnResult(list, settle);
        App.idle(500);
        assertEquals("李四", ((TextView) settle.findViewById(R.id.receiver)).getText().toString());
    }

    /** Opens the address list from checkout, in pick mode, once it shows both addresses. */
    private static AddressListActivity openPickList(SettleActivity settle) {
        settle.findViewById(R.id.layout_addressInfo).performClick();
        final AddressListActivity list = App.waitForActivity(AddressListActivity.class);
        App.waitUntil(() -> row(list, "张三") != null && row(list, "李四") != null);
        return list;
    }

    /** Logs a new account in with two addresses, 张三 the default, and opens checkout, which shows 张三. */
    private static SettleActivity checkoutWithTwoAddresses() {
        MainActivity main = App.loginNewAccount();
        String token = UserManager.getInstance(App.app()).getToken();
        AddressEditTest.addAddress(token, "张三", "13900001111", "北京 北京市 东城区", "东华门大街1号");
        AddressEditTest.addAddress(token, "李四", "13900002222", "湖南 长沙市 岳麓区", "麓山南路1号");
        // Asks the server for a checkout of one item and passes the response's data object, as
        // JSON text, to the settle screen.
        JsonObject checkout = App.post("shop/api/v1/order/checkout", "{\"token\":\"" + token
                + "\",\"products\":[{\"productId\":1011,\"skuId\":101101,\"productQty\":1}]}").getAsJsonObject("data");
        SettleActivity.start(main, checkout.toString());
        SettleActivity settle = App.waitForActivity(SettleActivity.class);
        assertEquals("张三", ((TextView) settle.findViewById(R.id.receiver)).getText().toString());
        return settle;
    }

    private static boolean isDefault(View row) {
        ImageView icon = (ImageView) row.findViewById(R.id.isDefault);
        // A row counts as default when its marker's drawable was made from icon_seleted_white; the
        // Robolectric shadow keeps the resource id the drawable came from.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.icon_seleted_white;
    }

    /** The list row that shows that text, or null. */
    private static View row(AddressListActivity list, String text) {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.addressList);
        // Only the children the RecyclerView has laid out are searched, so a row scrolled out of
        // view also gives null.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (App.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
