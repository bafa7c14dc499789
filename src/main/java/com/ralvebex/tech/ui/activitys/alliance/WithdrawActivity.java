/*
 * Lets the user choose a bank card and enter a whole-number amount, checks it against a minimum of
 * 2000 and the balance passed in by startWithdraw, then hands the amount and card id to
 * WithdrawCheckActivity. onCreate reads the balance, binds the views and requests the card list,
 * and the first card returned becomes selectedBank. Both the title button and the card row open
 * BankListActivity with request code 108, and onActivityResult replaces selectedBank with the card
 * it returns. EventBus events either close the screen once a withdrawal succeeds or reload the
 * card list.
 */
package com.ralvebex.tech.ui.activitys.alliance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.ClearEditText;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.BankInfo;
import com.ralvebex.tech.beans.BankInfoBean;
import com.ralvebex.tech.event.ChainableBean;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WithdrawActivity extends BaseActivity {
    private TextView cardInfoView;

    private TextView tipsView;

    private ClearEditText moneyInput;

    private TextView balanceView;

    private TextView withdrawAllView;

    private TextView withdrawButton;

    /**
     * Balance as a decimal string from the intent extra, defaulting to "0.00". It is parsed with
     * BigDecimal for withdraw-all and with Double for the upper-limit check.
     */
    private String balance;

    /**
     * Callers pass the balance as a string, and readIntentExtras reads it back under the same
     * "balance" key.
     */
    public static void startWithdraw(Context context, String balance) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // Must run before bindViews, which writes the balance into balanceView and uses it in the
        // withdraw-all listener.
        readIntentExtras();
        setupTitle();
        bindViews();
        loadBankCards(true);
        // subscribe to balance and bank card events
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unsubscribe from events
        EventBus.getDefault().unregister(this);
    }

    private void setupTitle() {
        initTitleBar();
        setTitleText("提现");
        setRightButton("银行卡", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BankListActivity.startForResult(WithdrawActivity.this, 108);
            }
        });
    }

    private void readIntentExtras() {
        balance = getIntent().getStringExtra("balance");
        if (TextUtils.isEmpty(balance)) {
            balance = "0.00";
        }
    }

    /**
     * WithdrawCheckActivity posts the "action_balance_change" title after a successful draw, so
     * this screen closes then. The other title triggers a card-list reload.
     */
    @Subscribe
    public void onEvent(final ChainableBean event) {
        if (TextUtils.equals(event.getTitle(), "action_balance_change")) {
            finish();
        } else if (TextUtils.equals(event.getTitle(), "action_default_address_remove")) {
            loadBankCards(false);
        }
    }

    /**
     * Card used for submission. It is set from the first card of the list response or from the
     * picker result, and null blocks submission.
     */
    private BankInfo selectedBank;

    private static final int REQUEST_BANK_LOAD = 1;
    private static final int REQUEST_BANK_RELOAD = 2;

    private void loadBankCards(boolean loadFromServer) {
        Map<String, String> params = SignedApi.newParams();
        if (loadFromServer) {
            sendRequest(REQUEST_BANK_LOAD, SignedApi.request("shop/api/v5/institution/bankcard/list", params, BankInfoBean.class));
        } else {
            sendRequest(REQUEST_BANK_LOAD, SignedApi.request("shop/api/v5/institution/bankcard/list", params, BankInfoBean.class));
        }
    }

    private void bindViews() {
        cardInfoView = (TextView) findViewById(R.id.cardInfo);
        tipsView = (TextView) findViewById(R.id.tips);
        moneyInput = (ClearEditText) findViewById(R.id.withdrawMoney);
        balanceView = (TextView) findViewById(R.id.banance);
        withdrawAllView = (TextView) findViewById(R.id.withdrawAll);
        withdrawButton = (TextView) findViewById(R.id.btn_withdraw);

        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWithdraw();
            }
        });
        balanceView.setText(String.format("当前可提现金额%s元", this.balance));
        withdrawAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rounds down to whole units because submitWithdraw only accepts integers. A
                // balance of "3500.75" fills in "3500", and the cursor then moves to the end of
                // the text.
                String strMoney = new BigDecimal(balance).setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
                moneyInput.setText(strMoney);
                moneyInput.setSelection(strMoney.length());
            }
        });
        cardInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankListActivity.startForResult(WithdrawActivity.this, 108);
            }
        });
    }

    private void submitWithdraw() {
        // If the card row is not visible, pressing submit opens the card picker instead of
        // validating anything.
        if (cardInfoView.getVisibility() != View.VISIBLE) {
            BankListActivity.startForResult(this, 108);
        } else {
            String money = moneyInput.getText().toString().trim();
            if (TextUtils.isEmpty(money)) {
                showToast("请填写提现金额");
            } else {
                try {
                    // Examples: "2500" passes when the balance is at least 2500, "1999" gets the
                    // minimum-amount toast, and "12.5" or "abc" throws and gets the integer-only
                    // toast.
                    int moneyInt = Integer.parseInt(money);

                    if (moneyInt < 2000) {
                        showToast("填写的金额小于最低提现金额");
                        return;
                    } else if (moneyInt > Double.parseDouble(balance)) {
                        showToast("提现金额超过可提现金额");
                        return;
                    }
                } catch (Exception ex) {
                    showToast("只能输入整数金额");
                    return;
                }
                // Checked only after the amount passes, so an invalid amount is reported before a
                // missing card.
                if (selectedBank == null) {
                    showToast("请选择一张提现的银行卡");
                    return;
                }

                // The trimmed text is passed on, not the parsed int, and WithdrawCheckActivity
                // sends it as the amount.
                WithdrawCheckActivity.startWithdrawCheck(WithdrawActivity.this, money, selectedBank.getBankId());
            }
        }
    }

    @Override
    public void onResponseReceived(int key, Response response) {
        super.onResponseReceived(key, response);
        cancelRequests();

        switch (key) {
            case REQUEST_BANK_LOAD:
                if (response.isSuccess()) {
                    BankInfoBean bean = (BankInfoBean) response;
                    // An empty list clears selectedBank and shows the bind-a-card
                    // prompt.
                    if (bean.getData() == null || bean.getData().isEmpty()) {
                        selectedBank = null;
                        cardInfoView.setText("亲！您还未绑定提现的银行卡哦！");
                    } else {
                        selectedBank = bean.getData().get(0);
                        // Reinstalls the same picker action that setupTitle registered.
                        setRightButton("银行卡", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BankListActivity.startForResult(WithdrawActivity.this, 108);
                            }
                        });
                        // Shows the bank name plus the last four digits. For a 16-digit card
                        // number this takes substring(12, 16).
                        int cardLength = selectedBank.getBankcard().length();
                        cardInfoView.setText(selectedBank.getBankName() + " " + "尾号"+ selectedBank.getBankcard().substring(cardLength - 4, cardLength));

                    }                } else {
                    // Only response code 1503 turns the row into a retry link, and any other
                    // failure leaves the row text as it was. The new listener replaces the picker
                    // listener from bindViews, so from then on tapping the row reloads the list
                    // instead of opening the picker.
                    if (TextUtils.equals(String.valueOf(response.code), "1503")) {
                        cardInfoView.setText("获取银行卡信息失败，点击重试!");
                        cardInfoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadBankCards(true);
                            }
                        });
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or a different request code leaves the current selection unchanged. A
        // returned intent without the "key_bankinfo" extra clears the selection and shows the
        // bind-a-card prompt.
        if (resultCode == RESULT_OK && 108 == requestCode && data != null) {
            selectedBank = (BankInfo) data.getSerializableExtra("key_bankinfo");
            if (selectedBank != null) {
                int cardLength = selectedBank.getBankcard().length();
                cardInfoView.setText(selectedBank.getBankName() + " " + "尾号"+ selectedBank.getBankcard().substring(cardLength - 4, cardLength));
            } else {
                cardInfoView.setText("亲！您还未绑定提现的银行卡哦！");
            }
        }
    }
}
