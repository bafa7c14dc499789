/*
 * Shows the confirmation screen that WithdrawCheckActivity opens after a successful withdrawal.
 * Its only action is the finish button, which closes the screen.
 */
package com.ralvebex.tech.ui.activitys.alliance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bririvan.cc.common.base.BaseActivity;
import com.ralvebex.tech.R;

public class WithdrawResultActivity extends BaseActivity {
    public static void startWithdrawResult(Context context) {
        // Takes no extras, so the screen shows only the layout's fixed content.
        context.startActivity(new Intent(context, WithdrawResultActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdrawresult);
        setTitleText("我的奖励");
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
