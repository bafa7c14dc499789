/*
 * Logs in through the real screens against the server. A registered account's token is saved and
 * the main screen returns. A wrong password shows the server's refusal as a toast, hides the
 * loading dialog and leaves the user logged out on the login screen.
 */
package com.ralvebex.tech.ui.activitys;

import android.app.Dialog;
import android.widget.EditText;

import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Logging in, and the network path of the common library: the login screen's requests (BaseActivity,
 * NetManager, HttpTask) reach the stand-in server, and its answers, success and refusal, reach the screen.
 */
@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    @Before
    public void loggedOut() {
        // Logged out, the personal tab is guarded and leads to the login screen instead.
        UserManager.getInstance(App.app()).clearLoginState();
    }

    /** From the main screen: the guarded personal tab opens login; token, then user info, and the main screen comes back. */
    @Test
    public void loginWithARegisteredAccountOpensTheMainScreen() {
        String phone = App.newAccount();
        LoginActivity login = openLoginFromThePersonalTab();
        // secret12 is the password the accounts from App.newAccount are used with throughout these
        // tests.
        type(login, phone, "secret12");
        App.waitForActivity(MainActivity.class);
        UserManager user = UserManager.getInstance(App.app());
        assertTrue(user.isLoggedIn());
        assertEquals(phone, user.getPhone2());
        assertTrue(login.isFinishing());
        // the token saved is one the server accepts
        assertEquals(0, App.post("shop/api/v1/user/info", "{\"token\":\"" + user.getToken() + "\"}").get("code").getAsInt());
    }

    /** A refusal travels back to the screen: loading shows until it comes, then the server's message; nobody is logged in. */
    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        String phone = App.newAccount();
        final LoginActivity login = openLoginFromThePersonalTab();
        type(login, phone, "wrong-password");
        // This is read right after the click, before any idle step, so the latest dialog is the
        // loading one and it still shows while the request is in flight.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The test waits for the toast text rather than for a fixed time, because the refusal
        // arrives asynchronously.
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "账号或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(loading.isShowing());
        assertFalse(UserManager.getInstance(App.app()).isLoggedIn());
        // The screen stays open so that the user can try again.
        assertFalse(login.isFinishing());
    }

    private static LoginActivity openLoginFromThePersonalTab() {
        MainActivity main = App.start();
        main.findViewById(R.id.rb_personal).performClick();
        return App.waitForActivity(LoginActivity.class);
    }

    /**
     * Also presses login, so callers only wait for the outcome.
     */
    private static void type(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.loginAccount)).setText(account);
        ((EditText) login.findViewById(R.id.loginPass)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }
}
