/*
 * Checks the home tab once a fresh user has logged in. It waits for the topic heading, checks the
 * banner count and the topic and brand texts with their prices, and opens one topic's product list
 * through its more button.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.producets.ProductsListActivity;
import com.ralvebex.tech.ui.views.widget.autoviewpager.ConvenientBanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void loggedOut() {
        // Clears any stored login so the test starts logged out before App.start and App.login.
        UserManager.getInstance(App.app()).clearLoginState();
    }

    /** The home tab shows the stand-in's two banners, its topics and brand promotions with their products; "更多" of a topic opens its list. */
    @Test
    public void homeShowsBannersTopicsAndBrandsAndATopicOpensItsList() {
        App.start();
        final MainActivity main = App.login(App.newAccount(), "secret12");
        final View home = main.findViewById(R.id.layout_content_root);
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The test treats this heading as the sign that the home data has been drawn.
                return App.texts(home).contains("专题推荐");
            }
        });
        // A short idle lets layout finish, so the height check below sees a measured view.
        App.idle(100);
        assertTrue(home.getHeight() > 0);
        ConvenientBanner banner = (ConvenientBanner) home.findViewById(R.id.convenientBanner);
        // Child 1 of the banner is taken as the group that holds one view per banner page, and two
        // pages are expected.
        assertEquals(2, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        List<String> texts = App.texts(home);
        assertTrue(texts.containsAll(Arrays.asList("通勤衬衫", "€128", "€120", "€147", "鞋履专场", "€540", "€70",
                "Aurelle 品牌精选", "€420", "€686", "Brisk Lane 运动与休闲", "€48")));

        // App.find gives the TextView holding this title. Its parent row holds the more button of
        // the same topic.
        TextView topic = App.find(home, "通勤衬衫");
        ((View) topic.getParent()).findViewById(R.id.more).performClick();
        ProductsListActivity list = App.waitForActivity(ProductsListActivity.class);
        // Compared in order, so the list must show exactly these four products in this order for
        // the topic.
        assertEquals(Arrays.asList("棉质条纹衬衫", "牛津纺商务衬衫", "纯棉圆领T恤", "男士条纹衬衫"), App.names(App.productGrid(list)));
        assertTrue(App.texts(list.getWindow().getDecorView()).contains("通勤衬衫"));
    }
}
