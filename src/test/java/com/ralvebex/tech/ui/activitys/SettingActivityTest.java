/*
 * Robolectric test of logging out through the settings screen. It logs a fresh account in, walks
 * from the personal tab to settings, confirms the exit dialog, and then checks both the app's
 * login state and the server's answer for the old token. The @Before step clears any saved login,
 * so the test starts logged out whatever an earlier test left behind.
 */
package com.ralvebex.tech.ui.activitys;

import android.app.Dialog;
import android.widget.TextView;

import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppTestRunner.class)
public class SettingActivityTest {

    @Before
    public void loggedOut() {
        UserManager.getInstance(App.app()).clearLoginState();
    }

    /** Settings opened from the personal tab; log out, confirmed in the dialog, ends the session here and on the server. */
    @Test
    public void logOutFromTheSettings() {
        App.start();
        MainActivity main = App.login(App.newAccount(), "secret12");
        // The token is kept before the logout so it can be sent to the user-info endpoint
        // afterwards. A 401 there shows the server ended the session too, not only the app.
        String token = UserManager.getInstance(App.app()).getToken();
        main.findViewById(R.id.rb_personal).performClick();
        App.idle(100);
        main.findViewById(R.id.setting).performClick();
        SettingActivity settings = App.waitForActivity(SettingActivity.class);
        settings.findViewById(R.id.exit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", ((TextView) confirm.findViewById(R.id.show_txt)).getText().toString());
        confirm.findViewById(R.id.app_yes).performClick();
        App.waitForActivity(MainActivity.class);
        assertFalse(UserManager.getInstance(App.app()).isLoggedIn());
        assertEquals(401, App.post("shop/api/v1/user/info", "{\"token\":\"" + token + "\"}").get("code").getAsInt());
    }
}
