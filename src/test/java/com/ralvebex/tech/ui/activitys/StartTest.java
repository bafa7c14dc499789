package com.ralvebex.tech.ui.activitys;

import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreenWithItsFourTabs() {
        MainActivity main = App.start();
        assertTrue(App.texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("首页", "精选", "购物袋", "我的")));
    }

    @Test
    public void loginWithARegisteredAccountOpensTheMainScreen() {
        String phone = App.newAccount();
        App.login(phone, "secret12");
        assertTrue(com.ralvebex.tech.manager.UserManager.getInstance(App.app()).isLoggedIn());
    }
}
