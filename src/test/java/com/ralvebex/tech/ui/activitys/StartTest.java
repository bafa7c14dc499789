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
        System.out.println(App.texts(main.getWindow().getDecorView()));
        assertTrue(App.texts(main.getWindow().getDecorView()).size() >= 4);
    }
}
