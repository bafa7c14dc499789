/*
 * Walks the full password reset through the screens, starting from the main screen's personal tab.
 * It checks the send-code button's count-down, then resets the password with the SMS code the
 * server recorded. Logging in with the new password on the login screen, which is still open under
 * the reset screen, must then reach the main screen as that phone's account.
 */
package com.ralvebex.tech.ui.activitys;

import android.widget.EditText;
import android.widget.TextView;

import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ForgetPassWordActivityTest {

    @Before
    public void loggedOut() {
        // A logged-out start makes the personal tab open the login screen.
        UserManager.getInstance(App.app()).clearLoginState();
    }

    /** From the login screen: SMS code (60 s count-down), new password, then logging in with it. */
    @Test
    public void changeThePasswordWithTheSmsCodeThenLogInWithIt() {
        final String phone = App.newAccount();
        MainActivity main = App.start();
        main.findViewById(R.id.rb_personal).performClick();
        LoginActivity login = App.waitForActivity(LoginActivity.class);
        login.findViewById(R.id.btnForgotPwd).performClick();
        final ForgetPassWordActivity forget = App.waitForActivity(ForgetPassWordActivity.class);
        TextView sendCode = (TextView) forget.findViewById(R.id.sendIdentifyingCode);

        ((EditText) forget.findViewById(R.id.loginAccount)).setText(phone);
        sendCode.performClick();
        // The code request is asynchronous. Waiting until the server has recorded a code proves
        // the request arrived before the button is checked.
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppTestRunner.server().lastSmsCode(phone) != null;
            }
        });
        App.idle(1000);
        // After one second the button shows the remaining time, for example "(59)S", and stays
        // disabled.
        assertTrue(sendCode.getText().toString().matches("\\(\\d+\\)S"));
        assertFalse(sendCode.isEnabled());
        // The test relies on idling 60 s to run the count-down out, so the button's own label and
        // its enabled state come back.
        App.idle(60000);
        assertEquals("获取验证码", sendCode.getText().toString());
        assertTrue(sendCode.isEnabled());

        ((EditText) forget.findViewById(R.id.identifyingCode)).setText(AppTestRunner.server().lastSmsCode(phone));
        ((EditText) forget.findViewById(R.id.newPass)).setText("changed9");
        forget.findViewById(R.id.btnAlter).performClick();
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The reset screen finishes once the change succeeds; login is reused below.
                return forget.isFinishing();
            }
        });

        ((EditText) login.findViewById(R.id.loginAccount)).setText(phone);
        ((EditText) login.findViewById(R.id.loginPass)).setText("changed9");
        login.findViewById(R.id.btnLogin).performClick();
        App.waitForActivity(MainActivity.class);
        assertEquals(phone, UserManager.getInstance(App.app()).getPhone2());
    }
}
