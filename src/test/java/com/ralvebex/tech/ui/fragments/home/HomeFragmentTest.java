package com.ralvebex.tech.ui.fragments.home;

import com.ralvebex.tech.R;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.Callable;

@RunWith(AppTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void explore() {
        App.start();
        final MainActivity main = App.login(App.newAccount(), "secret12");
        App.idle(3000);
        System.out.println("TEXTS " + App.texts(main.getWindow().getDecorView()));
        android.view.View root = main.findViewById(R.id.layout_content_root);
        System.out.println("ROOT " + root.getWidth() + "x" + root.getHeight() + " children " + ((android.view.ViewGroup) root).getChildCount());
        dump(main.getWindow().getDecorView(), "");
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + v.getWidth() + "x" + v.getHeight() + " vis=" + v.getVisibility() + t);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }
}
