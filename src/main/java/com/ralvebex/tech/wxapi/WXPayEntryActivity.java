/*
 * Receives requests and responses handed back by the WeChat open SDK. onCreate and onNewIntent
 * pass the launching intent to the IWXAPI, which calls onReq or onResp on this activity. onResp
 * turns each response into a local broadcast so other screens can react to the payment outcome.
 */
package com.ralvebex.tech.wxapi;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.bririvan.cc.common.base.BaseActivity;
import com.ralvebex.tech.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	private boolean isActive = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("", "WXPayEntryActivity===onCreate>>");
		setContentView(R.layout.activity_payresult);
		setTitleWithColor("",getResources().getColor(R.color.black));
		setBarBackground(new ColorDrawable(getResources().getColor(R.color.white)));
		setBackIconResource(R.mipmap.icon_back);
		
		// The app id comes from the WECHAT_KEY string resource and is registered before
		// handleIntent dispatches the intent.
		api = WXAPIFactory.createWXAPI(this, getString(R.string.WECHAT_KEY), false);
		api.registerApp(getString(R.string.WECHAT_KEY));
		api.handleIntent(getIntent(), this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest intent while this activity instance is reused.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Every request toasts its openId first, then a second toast names a recognized command
		// type.
		Toast.makeText(this, "openid = " + req.openId, Toast.LENGTH_SHORT).show();
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			Toast.makeText(this, "COMMAND_GETMESSAGE_FROM_WX", Toast.LENGTH_SHORT).show();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			Toast.makeText(this, "COMMAND_SHOWMESSAGE_FROM_WX", Toast.LENGTH_SHORT).show();
			break;
		case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
			Toast.makeText(this, "COMMAND_LAUNCH_BY_WX", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("", "WXPayEntryActivity===onResp>>"+resp.errCode);
		// The broadcast carries isSuccess, true only when errCode is 0, plus the raw errCode and
		// errStr.
		Intent intent = new Intent("ACTION_WXPAY_RESP");
		if(resp.errCode == 0){
			intent.putExtra("isSuccess", resp.errCode == 0);
		}else {
			intent.putExtra("isSuccess", false);
		}
		intent.putExtra("errCode", resp.errCode);
		intent.putExtra("errStr", resp.errStr);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		// Only pay responses close the activity; other types show an empty-text toast and leave it
		// open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			finish();
		} else{
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		}
	}
}
