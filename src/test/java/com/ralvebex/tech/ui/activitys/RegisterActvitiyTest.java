/*
 * Registers through the screens, from the login screen. A valid +86 phone, an email, another
 * account's invite code and a password finish the register screen with RESULT_OK. Handed back to
 * login, that result fills in the phone, and the server then gives a token for the new account. A
 * phone of the wrong length is refused on the screen, and the server afterwards still reports that
 * phone as unregistered.
 */
package com.ralvebex.tech.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class RegisterActvitiyTest {

    @Before
    public void loggedOut() {
        UserManager.getInstance(App.app()).clearLoginState();
    }

    /** Register from the login screen (default +86); login gets the phone back and the server knows the account. */
    @Test
    public void registerANewAccountFromTheLoginScreen() {
        String inviter = App.newAccount();
        // The invite code is the code field of the inviter's login answer.
        String inviteCode = App.serverLogin(inviter).get("code").getAsString();
        // 137 plus eight digits from the clock makes an 11-digit number that changes between
        // calls. For example, nanoTime/1000 = 123456789012 gives 56789012 and so 13756789012; %08d
        // keeps leading zeros, so the length stays 11.
        String phone = String.format("137%08d", System.nanoTime() / 1000 % 100000000L);
        LoginActivity login = openLogin();
        login.findViewById(R.id.register).performClick();
        final RegisterActvitiy register = App.waitForActivity(RegisterActvitiy.class);
        fill(register, phone, phone + "@mail.test", inviteCode, "newpass1");
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return register.isFinishing();
            }
        });
        assertEquals("注册成功!请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Robolectric does not deliver the result on its own; receiveResult hands the register
        // screen's code and intent to login as if that screen had returned.
        shadowOf(login).receiveResult(new Intent(login, RegisterActvitiy.class), shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals(phone, ((EditText) login.findViewById(R.id.loginAccount)).getText().toString());
        // A token for the new password proves the account exists with the email given.
        JsonObject account = App.post("shop/api/v1/user/token", "{\"username\":\"" + phone + "\",\"password\":\"newpass1\"}");
        assertEquals(0, account.get("code").getAsInt());
        assertEquals(phone + "@mail.test", account.getAsJsonObject("data").get("email").getAsString());
    }

    /** A +86 number that is not 11 digits long is refused on the screen; the server never hears of it. */
    @Test
    public void aPhoneOfTheWrongLengthForPlus86IsRefusedBeforeAnyRequest() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.register).performClick();
        RegisterActvitiy register = App.waitForActivity(RegisterActvitiy.class);
        // Seven digits fail the 11-digit rule for +86.
        fill(register, "1390013", "short@mail.test", "INV1", "newpass1");
        // The check happens on the click itself, so the toast is there without any wait.
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        // Idling gives any stray request or finish time to happen before the screen is checked.
        App.idle(500);
        assertFalse(register.isFinishing());
        // The server's reply for an unknown phone shows that no account was made.
        assertEquals("该手机号未注册", App.post("shop/api/v1/sms/vcode", "{\"phone\":\"1390013\"}").get("msg").getAsString());
    }

    private static LoginActivity openLogin() {
        MainActivity main = App.start();
        main.findViewById(R.id.rb_personal).performClick();
        return App.waitForActivity(LoginActivity.class);
    }

    /**
     * Also presses the register button after filling in the fields.
     */
    private static void fill(RegisterActvitiy register, String phone, String email, String inviteCode, String password) {
        ((EditText) register.findViewById(R.id.loginAccount)).setText(phone);
        ((EditText) register.findViewById(R.id.email)).setText(email);
        ((EditText) register.findViewById(R.id.inviteCode)).setText(inviteCode);
        ((EditText) register.findViewById(R.id.newPass)).setText(password);
        register.findViewById(R.id.btnRegister).performClick();
    }
}
