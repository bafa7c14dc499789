/*
 * Lets the user narrow results by a price range typed into two text fields and a discount range
 * picked with the two pins of a range bar, and broadcasts the choice over EventBus. Every
 * keystroke or pin move cancels and re-sends a message delayed by 300 ms, so a burst of edits is
 * handled once. The handler reads all four values, rejects a minimum above the maximum, and hands
 * them to postCondition. setConditionList fills the widgets from filter data and remembers them
 * for restoreSelection, while the home, sync and from settings decide which events go out and
 * under which titles.
 */
package com.ralvebex.tech.ui.views.layouts.selectes;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.appyvet.materialrangebar.IRangeBarFormatter;
import com.appyvet.materialrangebar.RangeBar;
import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.common.utils.Logger;
import com.google.android.flexbox.FlexboxLayout;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.ConditionFilterData;
import com.ralvebex.tech.beans.Data;
import com.ralvebex.tech.enums.ConditionEnum;
import com.ralvebex.tech.event.ClearDetailItem;
import com.ralvebex.tech.event.DetailItem;
import com.ralvebex.tech.event.NotifyDetailItem;
import com.ralvebex.tech.manager.ConditionFilterManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class PriceConditionView extends BaseView {

    /**
     * Values loaded by setConditionList and written back by restoreSelection. Both discount
     * strings are passed to Float.parseFloat there, which throws on null, so discount groups must
     * have been loaded first.
     */
    private String lastMinPrice;
    private String lastMaxPrice;
    private String lastMinDiscount;
    private String lastMaxDiscount;
    /**
     * When set and this is not a home view, postCondition also posts a notify or clear event.
     * setConditionList then lets the manager's saved Data override the loaded values, and
     * postConditionUpdate copies the flag into the Data via setOk.
     */
    private boolean syncGolab;
    /**
     * When set, a clear posts a DetailItem and every non-home branch of postCondition is skipped.
     */
    private boolean homeCondition;
    private FlexboxLayout conditionLayout;

    public PriceConditionView(Context context) {
        this(context, null);
    }

    public PriceConditionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // the findViewById calls below find the fields and the bar.
        LayoutInflater.from(context).inflate(R.layout.layout_price_condition, this);
        minPriceInput = (EditText) findViewById(R.id.minPrice);
        maxPriceInput = (EditText) findViewById(R.id.maxPrice);
        priceRange = (RangeBar) findViewById(R.id.progress);
        initListeners();
    }


    private void initListeners() {
        // Pin label: a value equal to the bar's tick end reads "原价", any other value gets "折"
        // appended, and an empty value shows nothing. With tick end 10, pin "10" reads "原价" and
        // pin "8" reads "8折".
        priceRange.setFormatter(new IRangeBarFormatter() {
            @Override
            public String format(String s) {
                String content = "";
                if (!TextUtils.isEmpty(s)) {
                    if (priceRange.getTickEnd() == Float.parseFloat(s)) {
                        content = "原价";
                    } else {
                        content = s + "折";
                    }
                }
                return content;
            }
        });
        // Pin moves share the minimum field's message code, so a pin move and a minimum-price edit
        // within 300 ms collapse into one handling.
        priceRange.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex, String leftPinValue, String rightPinValue) {
                // Removing the pending message before re-sending restarts the 300 ms wait: three
                // changes 100 ms apart are handled once, 300 ms after the last.
                if (handler.hasMessages(minWhat)) {
                    handler.removeMessages(minWhat);
                }
                handler.sendEmptyMessageDelayed(minWhat, 300);
            }
        });
        minPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (handler.hasMessages(minWhat)) {
                    handler.removeMessages(minWhat);
                }
                handler.sendEmptyMessageDelayed(minWhat, 300);
            }
        });
        maxPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The maximum field has its own code, so its pending message runs apart from the
                // minimum field and the bar. Because both codes read every value, each run still
                // posts the full condition.
                if (handler.hasMessages(maxWhat)) {
                    handler.removeMessages(maxWhat);
                }
                handler.sendEmptyMessageDelayed(maxWhat, 300);
            }
        });
    }

    /**
     * Built without a Looper argument, the handler runs on the thread that constructs the view, so
     * the widget reads in handleMessage happen there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case minWhat:
                case maxWhat:
                    // All four values are read whichever message fired, so each post carries the
                    // full current condition.
                    String minPrice = minPriceInput.getText().toString();
                    String maxPrice = maxPriceInput.getText().toString();
                    String minDiscount = priceRange.getLeftPinValue();
                    String maxDiscount = priceRange.getRightPinValue();
                    minPrice = TextUtils.isEmpty(minPrice) ? "" : minPrice;
                    maxPrice = TextUtils.isEmpty(maxPrice) ? "" : maxPrice;
                    // Only two non-empty prices are compared, and both must parse as long. With
                    // minimum 500 and maximum 200 the toast shows and nothing is posted. With
                    // either field empty the values go out unchecked.
                    if (!TextUtils.isEmpty(minPrice) && !TextUtils.isEmpty(maxPrice)) {
                        if (Long.parseLong(minPrice) > Long.parseLong(maxPrice)) {
                            showToastRes(R.string.min_must_less_than_max);
                            return;
                        }
                    }
                    postCondition(minPrice, maxPrice, minDiscount, maxDiscount, false);
                    break;
            }
        }
    };
    /**
     * Not cleared: the four values go into Data as data1 to data4 and out through
     * postConditionUpdate. Cleared: a home view posts a clear DetailItem. A non-home view that
     * syncs then posts a ClearDetailItem on a clear, or a NotifyDetailItem with code 2 carrying
     * the same Data on an update. Without syncing it only posts a clear DetailItem carrying from.
     * On a clear the Data stays empty, so the price arguments go unused.
     */
    private void postCondition(String minPrice,String maxPrice,String minDiscount,String maxDiscount,boolean cleared){
        Logger.log("dev",getClass().getSimpleName());
        Data data = new Data();
        if (!cleared) {
            data.setData1(minPrice);
            data.setData2(maxPrice);
            data.setData3(minDiscount);
            data.setData4(maxDiscount);
            postConditionUpdate(data);
        } else if (homeCondition){
            DetailItem detailItem = new DetailItem();
            detailItem.setSelected(cleared);
            detailItem.setEnabled(homeCondition);
            detailItem.setTitle("action_golab_condition_notify_clear");
            EventBus.getDefault().post(detailItem);
        }
        if (!homeCondition) {
            if (syncGolab) {
                if (cleared) {
                    ClearDetailItem detailItem = new ClearDetailItem();
                    detailItem.setSelected(cleared);
                    detailItem.setEnabled(homeCondition);
                    detailItem.setVisible(syncGolab);
                    detailItem.setTitle("action_golab_condition_notify_clear");
                    EventBus.getDefault().post(detailItem);
                } else {
                    NotifyDetailItem detailItem = new NotifyDetailItem();
                    detailItem.setPayload(data);
                    detailItem.setCode(2);
                    detailItem.setSelected(cleared);
                    detailItem.setTitle("action_golab_condition_notify_p");
                    EventBus.getDefault().post(detailItem);
                }
            } else {
                if (cleared) {
                    DetailItem detailItem = new DetailItem();
                    detailItem.setSelected(cleared);
                    detailItem.setEnabled(homeCondition);
                    detailItem.setVisible(syncGolab);
                    detailItem.setTotal(from);
                    if (from == 4) {
                        detailItem.setTitle("action_golab_condition_notify_clear");
                    } else {
                        detailItem.setTitle("action_golab_condition_notify_clear");
                    }
                    EventBus.getDefault().post(detailItem);
                }
            }
        }

    }
    /**
     * The update event always has code 1, carries this view's from value as total, and uses the
     * collection title only when from is 4.
     */
    private void postConditionUpdate(Data data) {
        data.setOk(syncGolab);
        DetailItem detailItem = new DetailItem();
        if (from == 4) {
            detailItem.setTitle("action_update_condition_collection");
        } else {
            detailItem.setTitle("action_update_condition");
        }
        detailItem.setEnabled(homeCondition);
        detailItem.setPayload(data);
        detailItem.setCode(1);
        detailItem.setTotal(from);
        EventBus.getDefault().post(detailItem);
    }

    EditText minPriceInput;
    EditText maxPriceInput;
    RangeBar priceRange;
    private final int minWhat = 1;
    private final int maxWhat = 2;


    /**
     * Scans the groups. A name containing the PRICE name fills the price fields; otherwise a name
     * containing the DISCOUNT name sets the bar's tick start and end. Within a group, a child key
     * containing "min" is checked before "max". An empty discount value keeps the current bound
     * but still records it. For discount children "1" and "10" the bar spans 1 to 10, and the last
     * discounts become "1.0" and "10.0".
     */
    public void setConditionList(List<ConditionFilterData> conditionList) {
        if (conditionList != null && !conditionList.isEmpty()) {
            ConditionFilterData data;
            List<ConditionFilterData> subConditionList;
            for (int i = 0; i < conditionList.size(); i++) {
                data = conditionList.get(i);
                if (data.getName().contains(ConditionEnum.PRICE.getName())) {
                    subConditionList = data.getChildren();
                    if (subConditionList != null) {
                        ConditionFilterData subCondition;
                        for (int j = 0; j < subConditionList.size(); j++) {
                            subCondition = subConditionList.get(j);
                            if (subCondition.getKey().contains("min")) {
                                minPriceInput.setText(subCondition.getValue());
                                lastMinPrice = minPriceInput.getText().toString();
                            } else if (subCondition.getKey().contains("max")) {
                                maxPriceInput.setText(subCondition.getValue());
                                lastMaxPrice = maxPriceInput.getText().toString();
                            }
                        }
                    }
                } else if (data.getName().contains(ConditionEnum.DISCOUNT.getName())) {
                    subConditionList = data.getChildren();
                    if (subConditionList != null) {
                        ConditionFilterData subCondition;
                        for (int j = 0; j < subConditionList.size(); j++) {
                            subCondition = subConditionList.get(j);
                            if (subCondition.getKey().contains("min")) {
                                if (!TextUtils.isEmpty(subCondition.getValue())) {
                                    priceRange.setTickStart(Float.parseFloat(subCondition.getValue()));
                                }
                                lastMinDiscount = String.valueOf(priceRange.getTickStart());
                            } else if (subCondition.getKey().contains("max")) {
                                if (!TextUtils.isEmpty(subCondition.getValue())) {
                                    priceRange.setTickEnd(Float.parseFloat(subCondition.getValue()));
                                }
                                lastMaxDiscount = String.valueOf(priceRange.getTickEnd());
                            }
                        }
                    }
                }
            }
        }
        // With syncing on, the manager's saved Data replaces what the list just put in the
        // widgets. The last values keep the list's values, so restoreSelection returns to those.
        if (syncGolab) {
            Data d = ConditionFilterManager.getInstance().getData();
            if (d != null) {
                applyData(d);
            }
        }
    }

    /**
     * Puts back the last loaded values. setText fires the text watchers, so a regular post follows
     * about 300 ms later even when needPost is false. With needPost true, a clear also goes out at
     * once through postCondition.
     */
    public void restoreSelection(boolean needPost) {
        minPriceInput.setText(lastMinPrice);
        maxPriceInput.setText(lastMaxPrice);
        priceRange.setRangePinsByValue(Float.parseFloat(lastMinDiscount), Float.parseFloat(lastMaxDiscount));
        if (needPost) {
            postCondition(lastMinPrice, lastMaxPrice, lastMinDiscount, lastMaxDiscount, true);
        }
    }

    public void setSycnyGolab(boolean sycnyGolab) {
        this.syncGolab = sycnyGolab;
    }

    public void setHomeCondition(boolean homeCondition) {
        this.homeCondition = homeCondition;
    }

    @Override
    public void release() {
        super.release();
    }

    public boolean isHomeCondition() {
        return homeCondition;
    }

    /**
     * data3 and data4 must parse as floats. The two prices go straight into the fields, whose
     * watchers then schedule a post.
     */
    public void applyData(Data d) {
        minPriceInput.setText(d.getData1());
        maxPriceInput.setText(d.getData2());
        priceRange.setRangePinsByValue(Float.parseFloat(d.getData3()), Float.parseFloat(d.getData4()));
    }

    /**
     * Passed on as the event total; 4 picks the collection update title.
     */
    private int from;

    public void setFrom(int from) {
        this.from = from;
    }
}
