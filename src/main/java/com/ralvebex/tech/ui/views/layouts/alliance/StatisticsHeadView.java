/*
 * Header view that shows wallet figures and offers three actions: opening withdrawal details,
 * sharing an invitation, and starting a withdrawal. setStatictisData fills the four text fields,
 * or shows an error page whose retry button reports TITLE_TYPE to the callback set through
 * setCallBack, so the owner can fetch again. The last data is kept so that the details action can
 * pass its draw amount.
 */
package com.ralvebex.tech.ui.views.layouts.alliance;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bririvan.cc.common.base.BaseView;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.WalletStatictisBean;
import com.ralvebex.tech.config.AppConstants;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.manager.share.ShareContent;
import com.ralvebex.tech.manager.share.ShareManager2;
import com.ralvebex.tech.ui.activitys.alliance.WithdrawActivity;
import com.ralvebex.tech.ui.activitys.alliance.WithdrawDetailActivity;
import com.ralvebex.tech.utils.BitmapUtils;

public class StatisticsHeadView extends BaseView implements View.OnClickListener {

    /**
     * Action code sent to the callback when the user taps retry on the error page.
     */
    private final static int TITLE_TYPE = 1;

    private TextView balanceText, invitePersonCountText, currentIncomeText, preMonthIncomeText, shareButton;

    private WalletStatictisBean.WalletStatictisData statisticsData;
    private ShareManager2 shareDialog;
    /**
     * Optional; while it is null the retry button does nothing.
     */
    private ActionListener callback;

    public void setCallBack(ActionListener callBack) {
        callback = callBack;
    }

    public StatisticsHeadView(Context context) {
        this(context, null);
    }

    public StatisticsHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatisticsHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_statisticsheadview, this);
        initViews();
    }

    private void initViews() {
        balanceText = (TextView) findViewById(R.id.balance);
        invitePersonCountText = (TextView) findViewById(R.id.invitePersonCount);
        currentIncomeText = (TextView) findViewById(R.id.currentIncomeCount);
        preMonthIncomeText = (TextView) findViewById(R.id.preMouthIncome);
        shareButton = (TextView) findViewById(R.id.btn_share);
        findViewById(R.id.lookWithdraw).setOnClickListener(this);
        shareButton.setOnClickListener(this);
        findViewById(R.id.btn_withdraw).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lookWithdraw:
                // Does nothing until setStatictisData has been called with non-null data.
                if (statisticsData != null) {
                    WithdrawDetailActivity.startWithdrawDetail(getContext(), statisticsData.getDrawAmount());
                }
                break;
            case R.id.btn_share:

                // Created on the first share tap and reused for later ones.
                if (shareDialog == null) {
                    shareDialog = new ShareManager2(getContext());
                }
                ShareContent.Builder builder = new ShareContent.Builder();
                builder.contentImage = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.icon_logo_share));
                // The shared link and the description both append the user's invite code taken
                // from UserManager.
                builder.url = AppConstants.WebUrls.registerUrl + UserManager.getInstance(getContext()).getCode2();
                builder.title = "时尚买手采购工具";
                builder.description = "邀请码：" + UserManager.getInstance(getContext()).getCode2() + "，快速成长为资深买手，年入百万不是梦";

                shareDialog.share(builder);
                break;
            case R.id.btn_withdraw:
                // Passes whatever the balance field currently shows, which is the layout's own
                // text until data has been set.
                WithdrawActivity.startWithdraw(getContext(), balanceText.getText().toString());
                break;
        }
    }

    /**
     * Null data switches to the error page but leaves the text fields showing their previous
     * values.
     */
    public void setStatictisData(WalletStatictisBean.WalletStatictisData data) {
        this.statisticsData = data;

        if (data != null) {
            hideEmptyView();
            balanceText.setText(data.getAvailableAmount());
            invitePersonCountText.setText(data.getInviteCnt());
            currentIncomeText.setText(data.getThisMonthAmount());
            preMonthIncomeText.setText(data.getLastMonthAmount());
        } else
            showEmptyPageWithButton(R.mipmap.base_ic_empty, "数据获取异常", getStringRes(R.string.try_again), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onAction(TITLE_TYPE, null);
                    }
                }
            });
    }
}
