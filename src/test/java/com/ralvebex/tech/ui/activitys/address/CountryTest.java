/*
 * Robolectric test of choosing a country from the list opened by the address editor. It checks
 * that 新加坡 is not among the first rows, jumps to letter X with the side bar, taps the country and
 * hands the result back. It then checks the editor's country, its dialling code, and that the area
 * has become a typed field. The side bar's touch point is worked out from the same country list
 * the server returns.
 */
package com.ralvebex.tech.ui.activitys.address;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ralvebex.tech.R;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(AppTestRunner.class)
public class CountryTest {

    @Test
    public void aCountryCodePickedByItsLetterGoesToTheAddress() {
        MainActivity main = App.loginNewAccount();
        AddressEditActivty.launch(main, 100);
        final AddressEditActivty edit = App.waitForActivity(AddressEditActivty.class);
        edit.findViewById(R.id.tvCountry).performClick();
        final CountryActivity countries = App.waitForActivity(CountryActivity.class);
        final RecyclerView list = (RecyclerView) countries.findViewById(R.id.recyclerView);
        App.waitUntil(() -> list.getChildCount() > 0);
        // The country is not among the rows laid out at first, so reaching it needs the side bar.
        assertFalse(App.texts(list).contains("新加坡"));

        touchLetter(countries.findViewById(R.id.quickSideBarView), "X");
        App.idle(300);
        App.tap(countries, "新加坡");
        AddressEditTest.returnResult(countries, edit);
        assertEquals("新加坡", ((TextView) edit.findViewById(R.id.tvCountry)).getText().toString());
        assertEquals("+65", ((TextView) edit.findViewById(R.id.tv_backcode)).getText().toString());
        // outside China the area is typed, not picked
        assertEquals(View.GONE, edit.findViewById(R.id.tvProCityCounty).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.etProCityCounty).getVisibility());
    }

    /** Touches the side bar at that letter: the bar lists the countries' first letters in order. */
    private static void touchLetter(View bar, String letter) {
        // The TreeSet both sorts the first letters and drops duplicates, giving one side-bar row
        // per letter.
        TreeSet<String> letters = new TreeSet<>();
        for (JsonElement country : App.post("shop/api/v1/user/countryCode2", "{}").getAsJsonArray("data")) {
            letters.add(country.getAsJsonObject().get("firstChar").getAsString());
        }
        float rowHeight = (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) / (float) letters.size();
        // The touch goes to the centre of the letter's row. For example, with 26 letters on a
        // 520-pixel bar without padding, each row is 20 pixels; X, with 23 letters before it, is
        // touched at y = 20 × 23.5 = 470.
        float y = bar.getPaddingTop() + rowHeight * (letters.headSet(letter).size() + 0.5f);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, y, 0));
    }
}
