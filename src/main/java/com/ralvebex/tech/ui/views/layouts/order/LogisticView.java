/*
 * A shipment-tracking panel. The constructor inflates the layout, binds its views and installs two
 * vertical lists, one of trace entries and one of clickable products. setData fills those lists
 * from a LogisticData. It shows the carrier header with a copy button only when both the carrier
 * name and the tracking number are present; otherwise it hides the header and gives the product
 * list a bottom margin.
 */
package com.ralvebex.tech.ui.views.layouts.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.utils.ClipboardUtils;
import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.LogisticData;
import com.ralvebex.tech.beans.ProductInfo;
import com.ralvebex.tech.beans.TraceInfo;
import com.ralvebex.tech.ui.adapter.LogisticsAdapter;
import com.ralvebex.tech.ui.adapter.OrderProductAdapter;
import com.ralvebex.tech.utils.ViewBlinker;

import java.util.List;

public class LogisticView extends LinearLayout{

    private OrderProductAdapter productAdapter;
    private LogisticsAdapter logisticsAdapter;

    @Bind(R.id.layout_header)
    RelativeLayout mLayoutHeader;
    @Bind(R.id.deliveryCompany)
    TextView mDeliveryCompany;
    @Bind(R.id.deliveryNo)
    TextView mDeliveryNo;
    @Bind(R.id.logisticsList)
    NoScrollRecyclerView mLogisticsList;
    @Bind(R.id.productList)
    NoScrollRecyclerView mProductList;

    public LogisticView(Context context) {
        this(context, null);
    }

    public LogisticView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogisticView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_logistic,this);
        ButterKnife.bind(this);

        // Both adapters are created with null data and receive lists only through setNewData in
        // setData.
        logisticsAdapter = new LogisticsAdapter(null);
        mLogisticsList.setLayoutManager(new LinearLayoutManager(context));
        mLogisticsList.setAdapter(logisticsAdapter);

        productAdapter = new OrderProductAdapter(null);
        productAdapter.setClickable(true);
        mProductList.setLayoutManager(new LinearLayoutManager(context));
        mProductList.setAdapter(productAdapter);

    }

    public void setData(final LogisticData logisticData){
        if(logisticData != null ){
            List<TraceInfo> traces = logisticData.getTraces();
            // A null or empty trace list leaves whatever the adapter held before.
            if(traces != null && !traces.isEmpty()) {
                // The first trace is flagged before it reaches the adapter; the list's own order
                // decides which entry that is.
                traces.get(0).setFirst(true);
                logisticsAdapter.setNewData(traces);
            }

            List<ProductInfo> products = logisticData.getProducts();
            // Unlike traces, an empty product list hides the list instead of keeping its old
            // items.
            if(products != null && !products.isEmpty()){
                mProductList.setVisibility(VISIBLE);
                productAdapter.setNewData(products);
            }else{
                mProductList.setVisibility(GONE);
            }

            // The header needs both the carrier name and the tracking number; if either is missing
            // or empty, the header is hidden.
            if(!TextUtils.isEmpty(logisticData.getDeliveryCompanyName()) && !TextUtils.isEmpty(logisticData.getDeliveryNumber())) {
                findViewById(R.id.layout_header).setVisibility(VISIBLE);
                TextView deliveryCompanyText = (TextView) findViewById(R.id.deliveryCompany);
                TextView deliveryNoText = (TextView) findViewById(R.id.deliveryNo);
                // The first line is built from the total quantity and the carrier name, and the
                // second line puts a prefix before the tracking number.
                deliveryCompanyText.setText("共" + logisticData.getTotalQty() + "件商品 由 【" + logisticData.getDeliveryCompanyName() + "】承运");
                deliveryNoText.setText("运单编号：" + logisticData.getDeliveryNumber());

                // Each call replaces the previous listener, and the new one copies the number from
                // the logisticData passed to this call.
                findViewById(R.id.copyDeliverNo).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping blinks the copy view for 1000 ms, puts the tracking number on
                        // the clipboard and shows a long toast.
                        ViewBlinker.startBlink(v, 1000L);
                        ClipboardUtils.copyToClipboard(getContext(), logisticData.getDeliveryNumber());
                        Toast.makeText(getContext(), "物流单号已复制到粘贴板", Toast.LENGTH_LONG).show();
                    }
                });
            }else{
                findViewById(R.id.layout_header).setVisibility(GONE);

                // The cast requires the product list's parent to supply LinearLayout.LayoutParams,
                // and the margin is set on those params in place.
                LinearLayout.LayoutParams params = (LayoutParams) mProductList.getLayoutParams();
                params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10);
            }

        }
    }
}
