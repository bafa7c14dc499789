/*
 * Hosts a CartFragment as the whole screen of an activity that extends BaseSwipeDismissActivity.
 * onCreate inflates the layout and swaps the fragment into the cartcontent container. Two static
 * helpers launch the activity, and one of them also attaches a JSON string extra.
 */
package com.ralvebex.tech.ui.activitys.cart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.fragments.home.CartFragment;

public class CartActivity extends BaseSwipeDismissActivity {
    public static final String SKU_JSON_KEY = "key_skujson";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment already sits in the container, so after recreation the
        // restored fragment is swapped for a new instance rather than stacked under it; true is
        // passed to newInstanceWithBack.
        transaction.replace(R.id.cartcontent, CartFragment.newInstanceWithBack(true));
        // commitAllowingStateLoss does not throw if state was already saved, at the cost that this
        // transaction may not survive a later state restore.
        transaction.commitAllowingStateLoss();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CartActivity.class);
        context.startActivity(intent);
    }

    public static void startWithJson(Context context, String json) {
        Intent intent = new Intent(context, CartActivity.class);
        // The string is stored under the literal key "key_jsondata", so any reader of this extra
        // must use that exact key.
        intent.putExtra("key_jsondata", json);
        context.startActivity(intent);
    }
}
