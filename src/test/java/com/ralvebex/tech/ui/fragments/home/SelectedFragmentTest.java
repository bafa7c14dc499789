package com.ralvebex.tech.ui.fragments.home;

import com.ralvebex.tech.R;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SelectedFragmentTest {

    @Test
    public void explore() {
        App.start();
        final MainActivity main = App.login(App.newAccount(), "secret12");
        App.idle(1000);
        main.findViewById(R.id.rb_selected).performClick();
        App.idle(3000);
        System.out.println("TEXTS " + App.texts(main.getWindow().getDecorView()));
        HomeFragmentTest.dump(main.getWindow().getDecorView(), "");
    }
}
