/*
 * Confirms a withdrawal with an SMS code, taking the amount and bank id as extras from
 * startWithdrawCheck. The send-code button requests a code for the stored phone and, on success,
 * starts a 60-second countdown that keeps the button disabled. The withdraw button posts the code,
 * amount and bank id. On a successful draw the activity posts a balance-change event that closes
 * WithdrawActivity, opens WithdrawResultActivity and finishes itself. Both requests share
 * onResponseReceived and are told apart by their request keys.
 */
package com.ralvebex.tech.ui.activitys.alliance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.manager.CountDownManager;
import com.bririvan.cc.common.view.ClearEditText;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.manager.UserManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawCheckActivity extends BaseActivity implements CountDownManager.CountDownListener {
    @Bind(R.id.smsCode)
    ClearEditText mSmsCode;
    @Bind(R.id.sendIdentifyingCode)
    TextView mSendIdentifyingCode;
    @Bind(R.id.btn_withdraw)
    TextView mBtnWithdraw;
    private String withdrawAmount;
    private String bankId;
    private CountDownManager countDown;
    private static final int REQUEST_SEND_CODE = 1;
    private static final int REQUEST_WITHDRAW = 2;

    public static void startWithdrawCheck(Context context, String money, String bankId) {
        Intent intent = new Intent(context, WithdrawCheckActivity.class);
        intent.putExtra("key_money", money);
        intent.putExtra("key_bankid", bankId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdrawcheck);
        // Must follow setContentView so the @Bind fields find their views; they stay null before
        // this call.
        ButterKnife.bind(this);
        readIntentExtras();
        setupTitle();
        // Obtained here, but the duration and listener are only attached after a code is sent
        // successfully.
        countDown = CountDownManager.getInstance();
    }

    private void setupTitle() {
        setTitleText("提现验证");
        initTitleBar();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        withdrawAmount = intent.getStringExtra("key_money");
        bankId = intent.getStringExtra("key_bankid");
    }

    @OnClick({R.id.sendIdentifyingCode, R.id.btn_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sendIdentifyingCode:
                sendSmsCode();
                break;
            case R.id.btn_withdraw:
                submitWithdraw();
                break;
            default:
                break;
        }
    }

    private void submitWithdraw() {
        String smsCode = mSmsCode.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode)) {
            showToast("请填写验证码!");
        } else if (smsCode.length() != 6) {
            showToast("请填写正确的验证码!");
        } else {
            Map<String, String> params = SignedApi.newParams();
            JSONObject paramsJson = new JSONObject();
            try {
                paramsJson.put("vcode", smsCode);
                paramsJson.put("amount", withdrawAmount);
                paramsJson.put("bankId", bankId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON holding vcode, amount and bankId travels as one string under the "request"
            // parameter.
            params.put("request", paramsJson.toString());
            sendRequest(REQUEST_WITHDRAW, SignedApi.request("shop/api/v5/institution/wallet/draw", params, OkResponse.class));
        }
    }

    private void sendSmsCode() {
        Map<String, String> params = SignedApi.newParams();
        JSONObject paramsJson = new JSONObject();
        try {
            // Phone and country code come from UserManager, not from user input.
            paramsJson.put("phone", UserManager.getInstance(this).getPhone2());
            paramsJson.put("countryCode", UserManager.getInstance(this).getCountryCode2());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", paramsJson.toString());
        sendRequest(REQUEST_SEND_CODE, SignedApi.request("shop/api/v1/sms/vcode", params, OkResponse.class));
    }

    @Override
    public void onResponseReceived(int key, Response response) {
        super.onResponseReceived(key, response);
        cancelRequests();
        switch (key) {
            case REQUEST_SEND_CODE:
                if (response.isSuccess()) {
                    showMessage("获取验证码成功，请留意接收手机的短信");
                    // The button stays disabled until onFinish re-enables it. A failed request
                    // leaves it enabled so the user can ask again.
                    mSendIdentifyingCode.setEnabled(false);
                    // Runs for 60000 ms with a tick every 1000 ms and reports to this activity.
                    countDown.setTime(60 * 1000, 1000).setListener(this).start();
                } else {
                    showMessage(response.getErrorMessage());
                }
                break;
            case REQUEST_WITHDRAW:
                if (response.isSuccess()) {
                    // WithdrawActivity finishes itself on this title, so the old form is not shown
                    // again after this screen closes.
                    EventBus.getDefault().post(new ChainableBean().setTitle("action_balance_change"));
                    WithdrawResultActivity.startWithdrawResult(this);
                    finish();
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
        }
    }

    @Override
    public void onTick(long remaining) {
        // Integer division shows whole seconds, so 45000 ms remaining displays "(45)S".
        mSendIdentifyingCode.setText("(" + remaining / 1000 + ")S");
    }

    @Override
    public void onFinish() {
        // Restores the label and re-enables the button so a new code can be requested.
        mSendIdentifyingCode.setText("获取验证码");
        mSendIdentifyingCode.setEnabled(true);
    }

}
