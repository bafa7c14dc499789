/*
 * Robolectric tests of the address edit screen, run against the server. One test adds an address
 * through the form, picking the area with the province and district wheels, and checks that a
 * missing phone number is refused before anything is saved. The other edits an existing address,
 * then one abroad with a 12-digit phone. Server state is set up and read back directly through the
 * address endpoints. The static helpers here are shared with AddressListTest and CountryTest to
 * add addresses, turn wheels and hand a finished screen's result back to its caller.
 */
package com.ralvebex.tech.ui.activitys.address;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.views.widget.wheelview.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class AddressEditTest {

    @Test
    public void anAddressWithItsAreaPickedFromTheCityDatabaseIsAddedOnceThePhoneIsGiven() {
        App.start();
        MainActivity main = App.loginNewAccount();
        String token = UserManager.getInstance(App.app()).getToken();
        main.findViewById(R.id.rb_personal).performClick();
        App.idle(500);
        main.findViewById(R.id.address).performClick();
        final AddressListActivity list = App.waitForActivity(AddressListActivity.class);
        // A new account has no addresses, so the list first shows its empty text; waiting for it
        // means the list has loaded before the add button is tapped.
        App.waitUntil(() -> App.texts(list.getWindow().getDecorView()).contains("您还未添加地址"));
        App.tap(list, "添加地址");
        final AddressEditActivty edit = App.waitForActivity(AddressEditActivty.class);
        ((EditText) edit.findViewById(R.id.etConsignee)).setText("李四");
        edit.findViewById(R.id.tvProCityCounty).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // One row on the province wheel and two on the district wheel give the area asserted
        // below, shown as the three wheel values joined by spaces.
        turn((WheelView) picker.findViewById(R.id.wheel_province), 1);
        turn((WheelView) picker.findViewById(R.id.wheel_district), 2);
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals("湖南 长沙市 岳麓区", ((TextView) edit.findViewById(R.id.tvProCityCounty)).getText().toString());
        ((EditText) edit.findViewById(R.id.etAddressDetail)).setText("麓山南路1号");

        edit.findViewById(R.id.btnCommit).performClick();
        App.idle(500);
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        // The server still lists no address, so the missing phone is caught in the app before any
        // save request.
        assertEquals(0, addresses(token).size());

        ((EditText) edit.findViewById(R.id.etPhoneNum)).setText("13912345678");
        edit.findViewById(R.id.btnCommit).performClick();
        // Waiting for the screen to finish puts the server query after the save request.
        App.waitUntil(edit::isFinishing);
        JsonObject added = addresses(token).get(0).getAsJsonObject();
        assertEquals("李四", added.get("consigneeName").getAsString());
        assertEquals("13912345678", added.get("consigneePhone").getAsString());
        assertEquals("湖南 长沙市 岳麓区", added.get("address").getAsString());
        assertEquals("麓山南路1号", added.get("address2").getAsString());
        // The form never set a country, yet the saved address carries +86 and 中国, the same values
        // the five-argument addAddress passes.
        assertEquals("+86", added.get("countryCode").getAsString());
        assertEquals("中国", added.get("addressCountry").getAsString());
        // The list gets the edit screen's result by hand, and only then is it expected to show the
        // new row.
        returnResult(edit, list);
        App.waitUntil(() -> App.texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("李四", "13912345678", "湖南 长沙市 岳麓区")));
    }

    @Test
    public void editingAnAddressChangesItOnTheServerAndInTheList() {
        App.start();
        MainActivity main = App.loginNewAccount();
        String token = UserManager.getInstance(App.app()).getToken();
        int addressId = addAddress(token, "张三", "13900001111", "北京 北京市 东城区", "东华门大街1号");
        main.findViewById(R.id.rb_personal).performClick();
        App.idle(500);
        main.findViewById(R.id.address).performClick();
        final AddressListActivity list = App.waitForActivity(AddressListActivity.class);
        App.waitUntil(() -> App.texts(list.getWindow().getDecorView()).contains("张三"));
        App.tap(list, "编辑");
        final AddressEditActivty edit = App.waitForActivity(AddressEditActivty.class);
        App.waitUntil(() -> "东华门大街1号".equals(((TextView) edit.findViewById(R.id.etAddressDetail)).getText().toString()));
        assertEquals("北京 北京市 东城区", ((TextView) edit.findViewById(R.id.tvProCityCounty)).getText().toString());
        assertEquals("张三", ((TextView) edit.findViewById(R.id.etConsignee)).getText().toString());

        ((EditText) edit.findViewById(R.id.etConsignee)).setText("王五");
        edit.findViewById(R.id.tvProCityCounty).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Two rows on the province wheel and one on the district wheel give a different area from
        // the first test. The unchanged addressId shows the address was updated, not added again.
        turn((WheelView) picker.findViewById(R.id.wheel_province), 2);
        turn((WheelView) picker.findViewById(R.id.wheel_district), 1);
        picker.findViewById(R.id.tv_confirm).performClick();
        edit.findViewById(R.id.btnCommit).performClick();
        App.waitUntil(edit::isFinishing);
        JsonObject changed = addresses(token).get(0).getAsJsonObject();
        assertEquals(addressId, changed.get("addressId").getAsInt());
        assertEquals("王五", changed.get("consigneeName").getAsString());
        assertEquals("广东 广州市 天河区", changed.get("address").getAsString());
        returnResult(edit, list);
        App.waitUntil(() -> App.texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("王五", "广东 广州市 天河区")));

        // a phone outside China may be longer than 11 digits, and editing its address keeps it whole
        int ukId = addAddress(token, "Ann", "447700900123", "+44", "英国", "London", "1 High St");
        // Opens the editor directly on the address abroad, by its id and with request code 100,
        // without going through the list.
        AddressEditActivty.launchWithAddressId(list, String.valueOf(ukId), 100);
        final AddressEditActivty ukEdit = App.waitForActivity(AddressEditActivty.class);
        App.waitUntil(() -> "1 High St".equals(((TextView) ukEdit.findViewById(R.id.etAddressDetail)).getText().toString()));
        assertEquals("447700900123", ((TextView) ukEdit.findViewById(R.id.etPhoneNum)).getText().toString());
        ukEdit.findViewById(R.id.btnCommit).performClick();
        App.waitUntil(ukEdit::isFinishing);
        // The server is expected to list addresses in the order they were added, so the address
        // abroad is at index 1.
        JsonObject uk = addresses(token).get(1).getAsJsonObject();
        assertEquals(ukId, uk.get("addressId").getAsInt());
        assertEquals("447700900123", uk.get("consigneePhone").getAsString());
    }

    /**
     * Shortcut for an address in China: country code +86 and country 中国.
     */
    static int addAddress(String token, String name, String phone, String area, String street) {
        return addAddress(token, name, phone, "+86", "中国", area, street);
    }

    /**
     * Adds an address straight through the server API and returns the new addressId from the
     * response's data object. Values are spliced into the JSON text unescaped, so they must not
     * contain quotes or backslashes.
     */
    static int addAddress(String token, String name, String phone, String countryCode, String country, String area, String street) {
        return App.post("shop/api/v1/user/address/add", "{\"token\":\"" + token + "\",\"consigneeName\":\"" + name
                + "\",\"consigneePhone\":\"" + phone + "\",\"countryCode\":\"" + countryCode + "\",\"addressCountry\":\"" + country + "\","
                + "\"address\":\"" + area + "\",\"address2\":\"" + street + "\"}").getAsJsonObject("data").get("addressId").getAsInt();
    }

    /** Turns a wheel by that many rows, as a finger dragging it up would. */
    static void turn(WheelView wheel, int rows) {
        // One row per dp_40 of drag. With rows = 2 the finger moves from y 200 up by twice that
        // offset, at x 10, with the move and the release spread over two seconds.
        float distance = rows * wheel.getResources().getDimensionPixelOffset(R.dimen.dp_40);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 200 - distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 200 - distance, 0));
    }

    /** Hands the finished screen's result to the screen that started it, as Android does. */
    static void returnResult(Activity finished, Activity caller) {
        // Fails at once if the screen has not finished, because only a finished screen's result is
        // passed on.
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /**
     * Every address the server holds for the token, taken from the data array of the addresses
     * endpoint.
     */
    static JsonArray addresses(String token) {
        return App.post("shop/api/v1/user/addresses", "{\"token\":\"" + token + "\"}").getAsJsonArray("data");
    }
}
