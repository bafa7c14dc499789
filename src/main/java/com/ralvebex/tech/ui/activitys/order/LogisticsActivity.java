/*
 * Shows the shipment traces of one order, one page per parcel, in a ViewPager with a scrolling tab
 * indicator. The order number and a "from" marker come from the launching intent; the marker picks
 * the title, and the order number is sent in a signed request to the order trace endpoint. A
 * successful reply carries a list of LogisticData, and each entry becomes a LogisticView page with
 * a tab titled "包裹" plus a Chinese numeral. The pageViews and tabTitles lists are filled by
 * showLogistics and read by the inner adapter. A failed reply shows an error view whose click
 * sends the request again.
 */
package com.ralvebex.tech.ui.activitys.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.DensityUtils;
import com.bririvan.cc.common.utils.ScreenUtils;
import com.bririvan.cc.common.utils.ViewSizeUtils;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.IndicatorViewPager;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.ScrollIndicatorView;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.slidebar.ColorSlideBar;
import com.bririvan.cc.common.view.viewpagerindicator.indicator.transition.ColorTransitionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.LogisticBean;
import com.ralvebex.tech.beans.LogisticData;
import com.ralvebex.tech.ui.views.layouts.order.LogisticView;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.TokenInvalidHandler;
import com.ralvebex.tech.utils.numeral.ChineseNumerals;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsActivity extends BaseActivity implements IndicatorViewPager.OnIndicatorPageChangeListener {
    public static final String ORDER_NO_KEY = "orderno_key";
    private static final String FROM_KEY = "key_from";
    /**
     * Request code passed to sendRequest and matched in onResponseReceived to route the trace
     * reply.
     */
    private static final int REQUEST_LOGISTICS = 1;
    private ScrollIndicatorView indicator;
    private ViewPager viewPager;
    private IndicatorViewPager indicatorViewPager;
    private LogisticsTabAdapter tabAdapter;
    /**
     * Filled together with tabTitles in showLogistics, so index i of both lists describes the same
     * parcel page.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private String orderNo;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics);
        // Must run before initViews, because setupTitle reads the from field set here.
        readIntent();

        initViews();
        // Sent only after setupIndicator, because the reply handler uses viewPager, indicator and
        // tabAdapter.
        requestLogistics();
    }

    private void initViews() {
        setupTitle();
        setupIndicator();
    }

    private void setupIndicator() {
        indicator = (ScrollIndicatorView) findViewById(R.id.logistics_indicator);
        viewPager = (ViewPager) findViewById(R.id.logistics_viewPager);
        int selectColor = getResources().getColor(R.color.black);
        int unSelectColor = getResources().getColor(R.color.color_6);
        // The tab text uses black when selected and color_6 otherwise, and the sizes passed are
        // 15.6 (12 × 1.3) and 12.
        indicator.setOnTransitionListener(new ColorTransitionListener().setColor(selectColor, unSelectColor)
                .setSize(12 * 1.3f, 12));

        // The underline height is 1.5 dp converted to pixels, for example about 3 px on a screen
        // with density 2.
        ColorSlideBar indicatorBar = new ColorSlideBar(this, getResources().getColor(R.color.color_231915), DensityUtils.dip2px(this, 1.5f));

        indicator.setScrollBar(indicatorBar);
        indicator.setSplitAuto(true);

        // 将上面用到的views设置到IndicatorViewPager当中
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        // The listener is this activity, whose onPageSelected does nothing.
        indicatorViewPager.setOnPageChangeListener(this);
        // The adapter starts with empty lists, so getCount returns 0 and no tabs exist until
        // showLogistics fills the lists and notifies.
        tabAdapter = new LogisticsTabAdapter();
        indicatorViewPager.setAdapter(tabAdapter);
    }


    private void setupTitle() {
        // TextUtils.equals accepts null, so a missing extra or any value other than "1" falls
        // through to the look-logistics title.
        if (TextUtils.equals(from, "1")) {
            setTitleRes(R.string.logisticsdetail);
        } else {
            setTitleRes(R.string.order_lookLogistics_title);
        }
        // Called after the title resource is set, so the bar is built with the chosen title.
        initTitleBar();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // May be null when the extra is missing; org.json's put with a null value drops the key,
        // and the request body is then {}.
        orderNo = intent.getStringExtra(ORDER_NO_KEY);
        from = intent.getStringExtra(FROM_KEY);
    }

    private void requestLogistics() {
        Map<String, String> params = SignedApi.newParams();
        JSONObject square = new JSONObject();
        try {
            // put throws JSONException only for a null name or a non-finite number, and neither
            // occurs with this literal name and string value.
            square.put("orderId", orderNo);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The JSON travels as a string under the "request" parameter, for example
        // {"orderId":"A100"}.
        params.put("request", square.toString());
        // The reply is parsed as LogisticBean and comes back through onResponseReceived with
        // REQUEST_LOGISTICS.
        sendRequest(REQUEST_LOGISTICS, SignedApi.request("shop/api/v1/order/trace", params, LogisticBean.class));
    }

    /**
     * Passing "1" as from selects the logistics-detail title, and any other value selects the
     * look-logistics title.
     */
    public static void start(Context context, String orderNo, String from) {
        Intent intent = new Intent(context, LogisticsActivity.class);
        intent.putExtra(ORDER_NO_KEY, orderNo);
        intent.putExtra(FROM_KEY, from);
        context.startActivity(intent);
    }

    @Override
    public void onResponseReceived(int requestCode, Response response) {
        super.onResponseReceived(requestCode, response);
        cancelRequests();
        hideLoading();
        switch (requestCode) {
            case REQUEST_LOGISTICS:
                if (response.isSuccess()) {
                    // For this request code a success reply is a LogisticBean, the class given to
                    // SignedApi.request.
                    LogisticBean logisticBean = (LogisticBean) response;
                    // Null data shows a message; an empty list passes this check, but
                    // showLogistics ignores it and leaves zero tabs.
                    if (logisticBean.getData() != null) {
                        showLogistics(logisticBean.getData());
                    } else {
                        showMessage(getString(R.string.has_no_logistic_info));
                    }
                } else {
                    showError(response);
                }
                break;
        }
    }

    @Override
    protected void onInvalidToken(int requestCode, Response response) {
        super.onInvalidToken(requestCode, response);
        // Runs after the base handling, handing this activity to TokenInvalidHandler.
        TokenInvalidHandler.handleTokenInvalid(this);
    }

    private void showLogistics(List<LogisticData> responseLists) {
        // A null or empty list leaves the pages and tabs untouched.
        if (responseLists != null && !responseLists.isEmpty()) {
            pageViews.clear();
            int size = responseLists.size();
            // Setting the limit to the page count keeps every parcel page alive, so the prebuilt
            // views are never torn down while swiping.
            viewPager.setOffscreenPageLimit(size);
            LogisticData logistics;
            // a single parcel without products: show it without the tab bar
            if (size == 1 && (responseLists.get(0).getProducts() == null || responseLists.get(0).getProducts().isEmpty())) {
                findViewById(R.id.layout_tabs).setVisibility(View.GONE);
                logistics = responseLists.get(0);
                LogisticView pageView = new LogisticView(this);
                pageView.setData(logistics);
                pageViews.add(pageView);
                // The single title is "包裹" followed by the numeral for 1, although the tab bar is
                // hidden.
                tabTitles.add("包裹" + ChineseNumerals.toChineseNumeral(1));
            } else {
                // Reached for two or more parcels, or for one parcel that lists products; for
                // example, i = 2 yields "包裹" plus the numeral for 3.
                for (int i = 0; i < responseLists.size(); i++) {
                    logistics = responseLists.get(i);
                    LogisticView pageView = new LogisticView(this);
                    pageView.setData(logistics);
                    pageViews.add(pageView);
                    tabTitles.add("包裹" + ChineseNumerals.toChineseNumeral(i + 1));
                }
                // A lone parcel that has products also hides the tab bar, and the indicator is set
                // to half the screen width (540 px on a 1080 px screen) with -1 passed as height.
                if (responseLists.size() == 1) {
                    findViewById(R.id.layout_tabs).setVisibility(View.GONE);
                    ViewSizeUtils.setViewSize(indicator, ScreenUtils.getScreenWidth(this) / 2, -1);
                }
            }
            // Rebuilds the tabs and pages from the now-filled lists through the adapter.
            tabAdapter.notifyDataSetChanged();
        }
    }

    private void showError(Response response) {
        // The retry listener calls requestLogistics again with the same order number.
        EmptyViewUtils.showResponseError(this, response, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLogistics();
            }
        });
    }

    @Override
    public void onPageSelected(int select, int preSelect) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inner class so that it can read the activity's tabTitles and pageViews directly.
     */
    public class LogisticsTabAdapter extends IndicatorViewPager.IndicatorAdapter {
        private LayoutInflater inflater;

        public LogisticsTabAdapter() {
            inflater = LayoutInflater.from(LogisticsActivity.this);
        }

        @Override
        public int getCount() {
            return tabTitles != null ? tabTitles.size() : 0;
        }

        @Override
        public View getTabView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                // The root of layout_simple_tab must be a TextView, because the view is cast to
                // one below.
                convertView = inflater.inflate(R.layout.layout_simple_tab, viewGroup, false);
            }
            TextView textTextView = (TextView) convertView;
            textTextView.setText(tabTitles.get(i));
            return convertView;
        }

        @Override
        public View getContentView(int i, View convertView, ViewGroup viewGroup) {
            // Pages are never inflated here; the prebuilt LogisticView at index i is returned, and
            // a recycled convertView is returned unchanged.
            if (convertView == null) {
                convertView = pageViews.get(i);
            }
            return convertView;
        }
    }
}
