/*
 * Checks the collections page. Products collected through a second server login of the same user
 * appear in it. Tapping the mark on the first grid item removes that product both from the grid
 * and from the server's count. The Before step clears the stored login, so each run starts logged
 * out and App.login goes through the login screen.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.widget.GridView;

import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(AppTestRunner.class)
public class CollectionProductsListActivityTest {

    @Before
    public void loggedOut() {
        UserManager.getInstance(App.app()).clearLoginState();
    }

    /** The collections page, opened from the home tab, lists what the user collected; the delete mark uncollects one. */
    @Test
    public void listsTheCollectedProductsAndLosesAnUncollectedOne() {
        App.start();
        String phone = App.newAccount();
        MainActivity main = App.login(phone, "secret12");
        // collected elsewhere (another session of the same user)
        final String token = App.serverLogin(phone).get("token").getAsString();
        App.post("shop/api/v1/product/collect/1004", "{\"token\":\"" + token + "\"}");
        App.post("shop/api/v1/product/collect/1010", "{\"token\":\"" + token + "\"}");

        // The collections entry is the text view inside img_brand on the main screen.
        main.findViewById(R.id.img_brand).findViewById(R.id.text).performClick();
        CollectionProductsListActivity collections = App.waitForActivity(CollectionProductsListActivity.class);
        final GridView grid = App.productGrid(collections);
        assertEquals(Arrays.asList("牛津纺商务衬衫", "漆皮尖头高跟鞋"), App.names(grid));

        // A short idle lets the grid lay out its children before getChildAt(0) is used.
        App.idle(100);
        grid.getChildAt(0).findViewById(R.id.goods_share).performClick();
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getCount() == 1;
            }
        });
        assertEquals(Arrays.asList("漆皮尖头高跟鞋"), App.names(grid));
        // The server's count confirms that the removal reached the backend, not only the grid's
        // adapter.
        assertEquals(1, App.post("shop/api/v1/product/collections/count", "{\"token\":\"" + token + "\"}").get("data").getAsInt());
    }
}
