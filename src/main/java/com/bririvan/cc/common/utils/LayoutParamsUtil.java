/*
 * Unrelated static helpers: a null test, a connectivity check and money formatting to two
 * decimals.
 */
package com.bririvan.cc.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.util.Locale;

public class LayoutParamsUtil {

    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * True while the device has a connected network.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network gives false.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Amount with two decimals, e.g. 12.5 gives "12.50".
     */
    public static String formatMoney(double money) {
        // Rounds the double's decimal text, half up: 2.675 becomes "2.68". Locale.US keeps a dot
        // as the separator whatever the device language.
        return String.format(Locale.US, "%.2f", new BigDecimal(String.valueOf(money)));
    }

    /**
     * A price given as text, with two decimals ("199" gives "199.00"); text that is no number is
     * returned as it is.
     */
    public static String formatPrice(String price) {
        try {
            return formatMoney(Double.parseDouble(price));
        } catch (NumberFormatException | NullPointerException e) {
            return price;
        }
    }
}
