/*
 * Shows the outcome of an order payment and offers follow-up navigation. A caller starts it
 * through launch, which packs the status, amount, order number and source screen into the intent.
 * onCreate reads these into fields before building the views, because setupViews branches on them.
 * A status of exactly "SUCCESS" selects the success layout. Any other status, including null,
 * selects the failure layout. The from code decides whether the buttons open the order detail
 * screen or simply close this screen.
 */
package com.ralvebex.tech.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.common.utils.LayoutParamsUtil;
import com.ralvebex.tech.MyApplicationLike;
import com.ralvebex.tech.R;
import com.ralvebex.tech.ui.activitys.order.OrderDetailActivity;
import com.ralvebex.tech.utils.DateUtils;

import java.util.Date;

/**
 * Description:支付结果
 */

public class PayResultActivity extends BaseSwipeDismissActivity {

    private final static String KEY_SUCCESS = "key_success";
    private final static String KEY_ORDER_NO = "key_orderno";
    private final static String KEY_CODE = "key_code";
    private final static String KEY_TOTAL_MONEY = "key_totalMoney";
    private final static String KEY_PAY_METHOD = "key_payMethod";
    private static final String KEY_FROM = "key_from";
    private static final String KEY_SENCE = "key_sence";
    private String orderNo;
    private TextView tipsView;
    private TextView contentView;
    private ImageView resultImage;
    private Button leftButton;
    private Button rightButton;
    private String result;
    private double totalMoney;
    private int from;

    /**
     * Only the status, amount, order number and source code are put into the intent, so readIntent
     * reads only those four extras.
     */
    public static void launch(Context context, String orderNo, String result, double totalMoney,
                               int from) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(KEY_SUCCESS, result); //订单支付的状态(成功 或者 失败)
        intent.putExtra(KEY_TOTAL_MONEY, totalMoney); //订单支付的总金额
        intent.putExtra(KEY_ORDER_NO, orderNo);
        intent.putExtra(KEY_FROM, from);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payresult);
        // This must run before setupViews: result and from are still null and 0 until it runs,
        // which would always select the failure branch.
        readIntent();
        setupViews();
    }


    private void setupViews() {
        tipsView = (TextView) findViewById(R.id.payResultTips);
        contentView = (TextView) findViewById(R.id.payResultContent);
        resultImage = (ImageView) findViewById(R.id.payResultImg);

        leftButton = (Button) findViewById(R.id.left);
        rightButton = (Button) findViewById(R.id.right);
        findViewById(R.id.icon_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        leftButton.setText(getString(R.string.look_order_));
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A source code of 3 just closes this screen. Every other value, including the
                // default -1, opens OrderDetailActivity for orderNo and then closes.
                if(from ==3){
                    finish();
                }else{
                    OrderDetailActivity.start(PayResultActivity.this, orderNo); //查看此次支付的订单
                    finish();
                }
            }
        });
        // TextUtils.equals is case-sensitive and handles null, so "success" or a missing extra
        // both fall into the failure branch.
        if (TextUtils.equals(result, "SUCCESS")) { //支付成功
            resultImage.setImageResource(R.mipmap.icon_pay_result_success);
            tipsView.setText(getString(R.string.order_pay_success)); //支付成功
            contentView.setText("支付金额：¥" + LayoutParamsUtil.formatMoney(totalMoney) + "，我们将尽快为您发货!");

            rightButton.setText(getString(R.string.go_on_look));
            // MainActivity is started on top without calling finish, so this screen stays on the
            // back stack.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去继续买想要买的东西
                    MainActivity.start(PayResultActivity.this);
                }
            });

        } else { //支付失败
            // The deadline comes from the application object and is passed to new Date, so it is
            // read as epoch milliseconds. The amount is 0 when the extra was absent.
            contentView.setText("支付金额：¥" + LayoutParamsUtil.formatMoney(totalMoney) + "，该订单将会为您保留到" + DateUtils.formatDateTime(new Date(MyApplicationLike.getInstance().getCurrentOrderVilidateTime())) + "，之后将会自动取消，请您尽快支付！");
            resultImage.setImageResource(R.mipmap.icon_pay_result_fail);
            tipsView.setText(getString(R.string.order_pay_fail));
            rightButton.setText(getString(R.string.pay_again));
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only codes 1, 2 and 3 are handled. Code 1 opens the order detail screen,
                    // codes 2 and 3 only finish, and any other code makes this click do nothing.
                    if(from ==1){ //确认订单界面跳来
                        OrderDetailActivity.start(PayResultActivity.this, orderNo); //查看此次支付的订单
                        finish();
                    }else if(from ==2){//立即购买跳来
                        finish();
                    }else if(from ==3){ //订单列表跳来
                        finish();
                    }
                }
            });

        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        result = intent.getStringExtra(KEY_SUCCESS);
        orderNo = intent.getStringExtra(KEY_ORDER_NO);
        // A missing amount defaults to 0 and a missing source defaults to -1. The failure button
        // ignores -1, and the left button treats it as "open order detail".
        totalMoney = intent.getDoubleExtra(KEY_TOTAL_MONEY, 0);
        from = intent.getIntExtra(KEY_FROM,-1);
    }

}
