/*
 * Shows the user's collected goods in a CollectionGoodsListView that ButterKnife binds from the
 * layout. The toolbar back button and the hardware back key share one rule: they ask the list to
 * close its overlays and finish only when it reports true. The list is given a from value of 4
 * before its first load and is released on destroy.
 */
package com.ralvebex.tech.ui.activitys.producets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.views.layouts.products.CollectionGoodsListView;

public class CollectionProductsListActivity extends BaseSwipeDismissActivity {

    @Bind(R.id.layoutGoodsList)
    CollectionGoodsListView mLayoutGoodsList;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CollectionProductsListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_productslist);
        // Binding must follow setContentView so that the view exists, and it must come before
        // mLayoutGoodsList is used below.
        ButterKnife.bind(this);

        setBackButton(R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when tryCloseOverlays returns true; false keeps the activity open.
                if (mLayoutGoodsList != null && mLayoutGoodsList.tryCloseOverlays()) {
                    finish();
                }
            }
        });

        // The from value is set before onLoad so that the first load already uses it.
        mLayoutGoodsList.setFrom(4);
        mLayoutGoodsList.onLoad();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLayoutGoodsList != null && mLayoutGoodsList.tryCloseOverlays()) {
                finish();
            }
            // The back key is always reported as handled, so the default back behaviour never
            // runs, even when the activity stays open.
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list view is released after the base teardown.
        mLayoutGoodsList.release();
    }
}
