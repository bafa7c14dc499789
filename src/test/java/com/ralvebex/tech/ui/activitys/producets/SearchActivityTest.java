/*
 * Exercises the search screen. Typing into et_search filters brandList only from two characters
 * on, a keyword that matches no brand hides that list, and the search button opens
 * ProductsListActivity with the server's matches. openSearch gives both tests the same start: a
 * fresh login followed by a tap on the search icon.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.view.View;
import android.widget.EditText;

import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class SearchActivityTest {

    @Before
    public void loggedOut() {
        UserManager.getInstance(App.app()).clearLoginState();
    }

    /** Two typed letters narrow the brand list; a keyword opens the list of the products that match it. */
    @Test
    public void aKeywordFiltersTheBrandsAndOpensTheMatchingProducts() {
        SearchActivity search = openSearch();
        final View brands = search.findViewById(R.id.brandList);
        EditText box = (EditText) search.findViewById(R.id.et_search);

        box.setText("au");
        // The brand list is filtered after the text changes, so the test polls until the list is
        // visible and holds exactly one brand.
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return brands.getVisibility() == View.VISIBLE && App.texts(brands).equals(Collections.singletonList("Aurelle"));
            }
        });

        box.setText("衬衫");
        // Asserted without waiting, so the list must already be hidden as soon as the text changes
        // to a keyword that matches no brand.
        assertEquals(View.GONE, brands.getVisibility());
        search.findViewById(R.id.tv_search).performClick();
        ProductsListActivity list = App.waitForActivity(ProductsListActivity.class);
        // Compared as an ordered list, so the grid must show exactly these three names in this
        // order.
        assertEquals(Arrays.asList("棉质条纹衬衫", "牛津纺商务衬衫", "男士条纹衬衫"), App.names(App.productGrid(list)));
        assertTrue(App.texts(list.getWindow().getDecorView()).contains("衬衫"));
    }

    /** A single letter does not filter the brands: their list stays hidden although it matches several. */
    @Test
    public void aKeywordShorterThanTwoCharactersDoesNotFilterTheBrands() {
        SearchActivity search = openSearch();
        final View brands = search.findViewById(R.id.brandList);
        ((EditText) search.findViewById(R.id.et_search)).setText("a");
        // Polls until the list is gone, because the text change may be handled later, and the list
        // must end up hidden even though "a" matches several brands.
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return brands.getVisibility() == View.GONE;
            }
        });
    }

    /**
     * Logs in a new account and taps the search icon on the main screen that App.login returns.
     */
    private static SearchActivity openSearch() {
        App.start();
        App.login(App.newAccount(), "secret12").findViewById(R.id.img_search).performClick();
        return App.waitForActivity(SearchActivity.class);
    }
}
