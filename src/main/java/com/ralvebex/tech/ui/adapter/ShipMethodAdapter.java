/*
 * Binds shipping-method rows: checked state, title, freight with its currency logo, description,
 * and an optional link to a web page with details. The check box follows each item's own isCheck
 * flag, and selectedPosition is kept separately from those flags.
 */
package com.ralvebex.tech.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.SettleData;
import com.ralvebex.tech.ui.activitys.webview.WebviewActivity;

import java.util.List;

public class ShipMethodAdapter extends BaseQuickAdapter {

    /**
     * Starts at 0 and changes only through setSelectedPosition; binding does not read it.
     */
    private int selectedPosition = 0;

    public ShipMethodAdapter(@Nullable List data) {
        super(R.layout.item_ship_method, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindShipMethod(helper, (SettleData.ShippingMethodBean) item);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    protected void bindShipMethod(BaseViewHolder helper, final SettleData.ShippingMethodBean item) {
        helper.setChecked(R.id.cb_methodchoose, item.isCheck());
        helper.setText(R.id.tv_method, item.getShippingTitle());
        helper.setText(R.id.tv_money, item.getCurrencyLogo() + item.getFreight());
        // The description's literal backslash-n pairs are turned into real line breaks.
        helper.setText(R.id.tv_describerplace, item.getShippingDescription().replace("\\n", "\n"));
        // The detail link is shown and wired only for a non-empty URL, which then opens in
        // WebviewActivity.
        if (!TextUtils.isEmpty(item.getUrl())) {
            helper.setOnClickListener(R.id.toDetail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebviewActivity.start(mContext, item.getUrl());
                }
            });
            helper.setVisible(R.id.toDetail, true);
        } else {
            helper.setVisible(R.id.toDetail, false);
        }

    }
}
