/*
 * Checks that the product list opened by an empty search shows ten products and then pages in the
 * remaining five when its grid is scrolled to the last row. The page indicator must move from 1/2
 * to 2/2.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.view.View;
import android.widget.GridView;

import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class ProductsListActivityTest {

    /**
     * Clears any stored login so that every test starts logged out before it calls App.login.
     */
    @Before
    public void loggedOut() {
        UserManager.getInstance(App.app()).clearLoginState();
    }

    /** Searching with an empty box lists all 15 products on sale, 10 a page; the bottom of the list pages in the other 5. */
    @Test
    public void scrollingToTheBottomPagesInTheNextPage() {
        App.start();
        MainActivity main = App.login(App.newAccount(), "secret12");
        main.findViewById(R.id.img_search).performClick();
        App.waitForActivity(SearchActivity.class).findViewById(R.id.tv_search).performClick();
        ProductsListActivity list = App.waitForActivity(ProductsListActivity.class);
        final View screen = list.getWindow().getDecorView();
        final GridView grid = App.productGrid(list);
        assertEquals(10, grid.getCount());
        assertTrue(App.texts(screen).containsAll(java.util.Arrays.asList("商品列表", "真丝印花连衣裙", "1/2")));

        // Selecting the last of the ten loaded rows brings the grid to its bottom, which must make
        // the list load page two.
        grid.setSelection(grid.getCount() - 1);
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getCount() == 15;
            }
        });
        // Selecting row 14, the last of 15, scrolls the newly added products into view so their
        // texts can be read.
        grid.setSelection(14);
        // A short idle lets the scroll and the page indicator update before the screen's texts are
        // read.
        App.idle(100);
        assertTrue(App.texts(screen).containsAll(java.util.Arrays.asList("男士条纹衬衫", "2/2")));
    }
}
