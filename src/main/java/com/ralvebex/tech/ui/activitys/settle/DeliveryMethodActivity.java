/*
 * A list screen for choosing a delivery method during checkout. The caller passes the shipping
 * methods as a JSON array string and starts this activity for a result. onCreate deserializes that
 * array and shows it in a RecyclerView through ShipMethodAdapter. Tapping a row marks only that
 * bean as checked, returns its position with RESULT_OK and closes the screen.
 */
package com.ralvebex.tech.ui.activitys.settle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.SettleData;
import com.ralvebex.tech.ui.adapter.ShipMethodAdapter;

import java.util.List;

/**
 * 结算时配送方式选择
 */

public class DeliveryMethodActivity extends BaseActivity {

    @Bind(R.id.lv_delivery)
    RecyclerView mLvDelivery;

    private ShipMethodAdapter adapter;
    private List<SettleData.ShippingMethodBean> shippingMethods;

    /**
     * The context is cast to Activity so that startActivityForResult can be used. Any other
     * Context type makes this cast throw. The result comes back to the caller's onActivityResult
     * with requestCode.
     */
    public static void start(Context context, String jsonData, int requestCode) {
        Intent intent = new Intent(context, DeliveryMethodActivity.class);
        intent.putExtra("key_jsondata", jsonData);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery);
        ButterKnife.bind(this);
        // This must run before initAdapter, because initAdapter hands shippingMethods to the
        // adapter.
        readShippingMethods();
        setTitleText("");
        initTitleBar();
        initAdapter();
    }

    private void readShippingMethods() {
        String extra = getIntent().getStringExtra("key_jsondata");
        // When the extra is missing or empty, shippingMethods stays null and setNewData receives
        // null.
        if (!TextUtils.isEmpty(extra)) {
            // The TypeToken keeps the generic element type, so Gson builds ShippingMethodBean
            // objects rather than plain maps.
            shippingMethods = new Gson().fromJson(extra, new TypeToken<List<SettleData.ShippingMethodBean>>() {
            }.getType());
        }
    }

    private void initAdapter() {
        adapter = new ShipMethodAdapter(null);
        mLvDelivery.setLayoutManager(new LinearLayoutManager(this));
        mLvDelivery.setAdapter(adapter);
        adapter.setNewData(shippingMethods);
        // 点击item时选中
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This loop clears every check flag so that at most one bean is checked. The flags
                // live only in this activity's deserialized list.
                for (SettleData.ShippingMethodBean bean : shippingMethods) {
                    bean.setCheck(false);
                }
                ((SettleData.ShippingMethodBean) (DeliveryMethodActivity.this.adapter.getItem(position))).setCheck(true);
                Intent data = new Intent();
                // The caller receives only this index into the list it sent, so it must map the
                // index back to its own data.
                data.putExtra("key_selelct_position", position);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
