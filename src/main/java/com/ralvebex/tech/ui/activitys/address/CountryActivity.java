/*
 * Shows a CountryView list and returns the country the user picks to the caller. onCreate binds
 * the view, registers the activity as its action callback and starts loading. The view then
 * reports choices through onAction, which puts the CountryInfoData under choiceCountry and
 * finishes with RESULT_OK.
 */
package com.ralvebex.tech.ui.activitys.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.CountryBean;
import com.ralvebex.tech.ui.views.layouts.CountryView;

public class CountryActivity extends BaseSwipeDismissActivity implements ActionListener {

    @Bind(R.id.countryList)
    CountryView mCountryList;

    /**
     * The context must be an Activity because it is cast to start for a result; any other Context
     * throws ClassCastException.
     */
    public static void startForResult(Context context, int reqCode) {
        Intent intent = new Intent(context, CountryActivity.class);
        ((Activity) context).startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        ButterKnife.bind(this);

        mCountryList.setCallBack(this);
        mCountryList.onLoad();
    }

    @Override
    public void onAction(int actionType, Object data) {
        switch (actionType) {
            case 11:
            case 12:
                // Action types 11 and 12 are handled the same way. Null data keeps the screen open
                // with no result set.
                if (data != null) {
                    CountryBean.CountryInfoData countryInfoData = (CountryBean.CountryInfoData) data;

                    Intent intent = new Intent();
                    intent.putExtra("choiceCountry", countryInfoData);

                    setResult(RESULT_OK, intent);

                    finish();
                }
                break;
        }
    }
}
