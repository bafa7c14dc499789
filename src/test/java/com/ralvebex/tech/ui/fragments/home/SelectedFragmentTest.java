/*
 * Walks the selected tab's filter flow against the test server. It dismisses the first-use guide,
 * then picks a brand and a lowest price while the commit button's count falls from 15 to 3 to 2.
 * It then opens the product list, reorders it through the sort popup, resets the filter in the
 * list's own panel, and checks that the first page of 10 comes back with the sort kept. Before
 * each action it waits for the text or list it expects, and tap reaches views as a touch would:
 * through their list row, or through the nearest ancestor with a click listener.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bririvan.cc.common.view.PageGridView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.producets.ProductsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class SelectedFragmentTest {

    @Before
    public void loggedOut() {
        // Starts each test logged out; the test logs in for itself.
        UserManager.getInstance(App.app()).clearLoginState();
    }

    /**
     * Past the first-use guide, a brand and a lowest price narrow the count of the selected tab; its list shows
     * those products, a sort turns their order, and clearing the filter there brings back all 15.
     */
    @Test
    public void filtersNarrowTheCountAndTheListASortOrdersItAndClearingRestoresIt() {
        App.start();
        MainActivity main = App.login(App.newAccount(), "secret12");
        main.findViewById(R.id.rb_selected).performClick();
        // Searching from the decor view covers the whole window, so text outside the fragment's
        // own views is found too.
        final ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        waitForText(decor, "点击左侧分类，选择筛选条件");
        tap(App.find(decor, "点击左侧分类，选择筛选条件"));
        // No wait here: the guide must be gone as soon as the tap returns.
        assertNull(App.find(decor, "点击左侧分类，选择筛选条件"));

        View selected = main.findViewById(R.id.layoutCondition);
        // The commit button's label carries the count of matching products, which is 15 with no
        // filter.
        waitForText(selected, "确定（15件商品）");
        // The brand is picked from recyclerView's rows and narrows the count to 3.
        tap(App.find(selected.findViewById(R.id.recyclerView), "Aurelle"));
        waitForText(selected, "确定（3件商品）");
        tap(App.find(selected, "价格"));
        ((EditText) selected.findViewById(R.id.minPrice)).setText("200");
        // Gives the app time to act on the typed price before the new count, 2, is awaited.
        App.idle(300);
        waitForText(selected, "确定（2件商品）");

        selected.findViewById(R.id.button_commit).performClick();
        ProductsListActivity list = App.waitForActivity(ProductsListActivity.class);
        // The grid's adapter holds ProductInfo items, and the name checks below read from it.
        final GridView grid = ((PageGridView) list.findViewById(R.id.layout_refresh)).getRefreshableView();
        // Order counts in this check: a list holding the same two names the other way round would
        // keep the wait going.
        waitForNames(grid, "真丝印花连衣裙", "羊毛双排扣大衣");

        list.findViewById(R.id.orderCondition).performClick();
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The sort choices sit in a popup window, which Robolectric records as the
                // application's latest popup.
                return shadowOf(App.app()).getLatestPopupWindow() != null;
            }
        });
        // A short idle before the popup's option is searched for.
        App.idle(100);
        tap(App.find(shadowOf(App.app()).getLatestPopupWindow().getContentView(), "价格从高到低"));
        // With the price high-to-low sort the two products swap places.
        waitForNames(grid, "羊毛双排扣大衣", "真丝印花连衣裙");

        // mainCondition opens the filter panel layout_pop inside the list screen, and resetting it
        // brings the count back to 15.
        list.findViewById(R.id.mainCondition).performClick();
        View panel = list.findViewById(R.id.layout_pop);
        waitForText(panel, "重置");
        tap(App.find(panel, "重置"));
        waitForText(panel, "确定（15件商品）");
        // The grid is paged, so after the reset it holds the first 10 of the 15 products and
        // pageIndex reads 1/2.
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getCount() == 10;
            }
        });
        assertTrue(App.texts(list.findViewById(R.id.pageIndex)).contains("1/2"));
        // The sort chosen before the reset still holds: its label stays, and the first item is the
        // one the test expects first under that sort.
        assertEquals("价格从高到低", ((TextView) list.findViewById(R.id.orderCondition)).getText().toString());
        assertEquals("牛皮托特手提包", ((ProductInfo) grid.getAdapter().getItem(0)).getName());
    }

    /**
     * Waits until App.find sees the text somewhere under root.
     */
    private static void waitForText(final View root, final String text) {
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return App.find(root, text) != null;
            }
        });
    }

    /**
     * Waits until the adapter's names equal the given ones exactly, in count and in order; a
     * partial list keeps the wait going.
     */
    private static void waitForNames(final GridView grid, final String... names) {
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = new ArrayList<>();
                for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                    shown.add(((ProductInfo) grid.getAdapter().getItem(i)).getName());
                }
                return shown.equals(Arrays.asList(names));
            }
        });
    }

    /** Taps a view as a finger would: on its row when it sits in a list, else on the nearest view that takes clicks. */
    private static void tap(View view) {
        // Climbs from the view through its parents and stops at the root, whose parent is not a
        // View.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A list row is clicked through its AdapterView, because only performItemClick hands
            // the item listener the row's position and id; performClick on the row view would not.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            // The row check runs first in each step, so a row with its own click listener is still
            // tapped through its list.
            if (v.hasOnClickListeners()) {
                v.performClick();
                return;
            }
        }
        // Nothing in the chain was a list row or had a click listener, so the test fails here
        // rather than tapping nothing.
        throw new AssertionError("nothing to tap at " + view);
    }
}
