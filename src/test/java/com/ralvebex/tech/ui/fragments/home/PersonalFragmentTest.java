/*
 * Drives the main screen's personal tab against the test server in two tests. The first sets up an
 * account with an address and two orders, one of them paid, then checks the tab's name and
 * per-status order counts and follows the paid count into the order list. The second drops the
 * token on the server and checks that the tab logs the user out and leads to the login screen.
 * Every check on the screen runs only after App.waitUntil has seen the view state it expects.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.LoginActivity;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.order.OrderListActivity;
import com.ralvebex.tech.ui.activitys.order.OrderListTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class PersonalFragmentTest {

    @Before
    public void loggedOut() {
        // Clears any stored login so that nothing from an earlier test is still logged in; each
        // test logs in for itself.
        UserManager.getInstance(App.app()).clearLoginState();
    }

    /** The personal tab shows the logged-in user's name and the order counts the server holds (one unpaid, one paid). */
    @Test
    public void showsTheUsersNameAndOrderCounts() {
        String phone = App.newAccount();
        App.start();
        final MainActivity main = App.login(phone, "secret12");
        // This is the token App.login stored, so the address and orders posted below go to the
        // account the app is showing.
        String token = UserManager.getInstance(App.app()).getToken();
        // The address goes in before any order is created; the order requests below carry no
        // address of their own.
        App.post("shop/api/v1/user/address/add", "{\"token\":\"" + token + "\",\"consigneeName\":\"王芳\",\"consigneePhone\":\"" + phone + "\",\"address\":\"长安街1号\"}");
        // The first order stays unpaid and the second is paid on the server, so wait_pay and
        // prepareOrder each expect a count of 1.
        order(token);
        String paid = order(token);
        AppTestRunner.server().payOrder(paid);

        // The wait holds until the orderCount view inside wait_pay is visible, which is taken as
        // the sign that the counts have been filled in.
        main.findViewById(R.id.rb_personal).performClick();
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // wait_pay is null until the tab's views are in the activity, so the first polls
                // can find nothing.
                View waitPay = main.findViewById(R.id.wait_pay);
                return waitPay != null && waitPay.findViewById(R.id.orderCount).getVisibility() == View.VISIBLE;
            }
        });
        // The nickname shown is expected to be the phone number the account was made with.
        assertEquals(phone, ((TextView) main.findViewById(R.id.nickName)).getText().toString());
        assertEquals(Arrays.asList("待付款", "1"), App.texts(main.findViewById(R.id.wait_pay)));
        assertEquals(Arrays.asList("备货中", "1"), App.texts(main.findViewById(R.id.prepareOrder)));
        // A status with no orders is expected to list only its label, with no count text.
        assertEquals(Arrays.asList("待发货"), App.texts(main.findViewById(R.id.wait_send)));
        assertEquals(Arrays.asList("待收货"), App.texts(main.findViewById(R.id.wait_receive)));
        // the count's entry lists the paid order, under the same name
        main.findViewById(R.id.prepareOrder).performClick();
        OrderListActivity list = App.waitForActivity(OrderListActivity.class);
        // waitForRow waits for the row of the paid order's id, and its texts must include the same
        // status label as the count that led here.
        assertTrue(App.texts(OrderListTest.waitForRow(list, paid)).contains("备货中"));
    }

    /** The invalid-token route: a request whose token the server dropped logs the user out and offers the login screen. */
    @Test
    public void aTokenTheServerNoLongerAcceptsLeadsToLogin() {
        App.start();
        final MainActivity main = App.login(App.newAccount(), "secret12");
        // Logs out on the server only, so the app still holds the old token and learns of the
        // change only on its next request.
        App.post("shop/api/v1/user/loginout", "{\"token\":\"" + UserManager.getInstance(App.app()).getToken() + "\"}");

        // Opening the personal tab makes a request with that dropped token, which should bring up
        // the dialog awaited below.
        main.findViewById(R.id.rb_personal).performClick();
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The newest dialog Robolectric has recorded must be showing and carry the
                // expired-login text in show_txt.
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && "登录已失效，请重新登录".equals(((TextView) dialog.findViewById(R.id.show_txt)).getText().toString());
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The login state must already be cleared while the dialog is showing, before the user
        // answers it.
        assertFalse(UserManager.getInstance(App.app()).isLoggedIn());
        // Confirming with app_yes must open LoginActivity.
        dialog.findViewById(R.id.app_yes).performClick();
        App.waitForActivity(LoginActivity.class);
    }

    /** Orders one piece of product 1011 (a size with a large stock) on the server, as another client of the account would; returns the order id. */
    private static String order(String token) {
        // Reads data.orderId from the server's JSON answer; if data is missing, Gson gives null
        // here and the calling test fails with an exception.
        return App.post("shop/api/v1/order/create", "{\"token\":\"" + token + "\",\"products\":[{\"productId\":1011,\"skuId\":101102,\"productQty\":1}]}")
                .getAsJsonObject("data").get("orderId").getAsString();
    }
}
