/*
 * Signs a user in with two chained requests, then opens the main screen. onCreate goes straight to
 * MainActivity when a user is already logged in; otherwise it binds the views, lets the checkbox
 * switch password masking, and sends button clicks through onViewClicked. login checks both fields
 * and sends TOKEN_REQUEST. The reply to that stores the token and sends USER_INFO_REQUEST, and the
 * reply to that saves the user, sets the push alias and opens MainActivity. The registration
 * screen is started with request code 106 so that the account name it returns can be filled in.
 */
package com.ralvebex.tech.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.ClearEditText;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.UserBean;
import com.ralvebex.tech.manager.UserManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

	/**
	 * Ids sent with each request; onResponseReceived matches them to tell the token reply from the
	 * user-info reply.
	 */
	private static final int TOKEN_REQUEST   = 1;
	private static final int USER_INFO_REQUEST   = 2;
	@Bind(R.id.loginAccount)
	ClearEditText mLoginAccount;
	@Bind(R.id.loginPass)
	ClearEditText mLoginPass;

	@Bind(R.id.isShowPass)
	CheckBox mIsShowPass;
	@Bind(R.id.btnLogin)
	TextView mBtnLogin;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs before setContentView, so a logged-in user never sees the login layout and the
		// view fields stay unbound on that path.
		if (UserManager.getInstance(this).isLoggedIn()) {
			MainActivity.start(this);
			finish();
		} else {
			setContentView(R.layout.activity_login);
			ButterKnife.bind(this);
			mIsShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
					// A checked box shows the password as plain text and an unchecked box masks it
					// again.
					if (mIsShowPass.isChecked()) {
						HideReturnsTransformationMethod method = HideReturnsTransformationMethod.getInstance();    //显示密码
						mLoginPass.setTransformationMethod(method);
					} else {
						PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();      //隐藏密码
						mLoginPass.setTransformationMethod(method);
					}
				}
			});
			findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}


	@OnClick({R.id.register, R.id.btnForgotPwd, R.id.btnLogin})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.register:
				// 106 is the request code that onActivityResult matches to receive the registered
				// account.
				RegisterActvitiy.start(this,106);
				break;
			case R.id.btnForgotPwd:
				ForgetPassWordActivity.start(this,1);
				break;
			case R.id.btnLogin:
				login();
				break;
		}
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private void login() {

		// An empty account or password stops with a toast before any request is built.
		String account = mLoginAccount.getText().toString();
		if (TextUtils.isEmpty(account)) {
			showToastRes(R.string.input_user_name);
			return;
		}
		String password = mLoginPass.getText().toString();
		if (TextUtils.isEmpty(password)) {
			showToastRes(R.string.input_password);
			return;
		}

		// The credentials go as one JSON string under the "request" key of the signed parameter
		// map, for example {"username":"a","password":"b"}.
		Map<String, String> params = SignedApi.newParams();
		JSONObject request = new JSONObject();
		try {
			request.put("username", account);
			request.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("request", request.toString());
		requestWithLoading(TOKEN_REQUEST,
				SignedApi.request("shop/api/v1/user/token", params, UserBean.class));
	}

	@Override
	public void onResponseReceived(int requestId, Response response) {
		super.onResponseReceived(requestId, response);
		cancelRequests();
		switch (requestId) {
			case TOKEN_REQUEST:
				if (response.isSuccess()) {
					UserBean resp = (UserBean) response;
					// A successful reply with no data ends here with no toast and no second
					// request, so the user stays on this screen.
					if (resp.getData() != null) {
						saveTokenAndLoadInfo(resp.getData());
					}
				} else {
					showToast(response.getErrorMessage());
				}
				break;
			case USER_INFO_REQUEST:
				if (response.isSuccess()) {
					UserBean resp2 = (UserBean) response;
					if (resp2.getData() != null) {
						onLoginSucceeded(resp2.getData());
					}
				} else {
					showToast("登录失败");
				}
				break;
		}
	}

	private void onLoginSucceeded(UserBean.LoginUserData loginUserData) {
		// The user data is saved before the alias is set, because the alias value is read back
		// from UserManager through getUserId2.
		UserManager manager = UserManager.getInstance(getApplicationContext());
		manager.setLoginUser(loginUserData);
		JPushInterface.setAlias(this, 123258, UserManager.getInstance(this).getUserId2());
		MainActivity.start(this);
		finish();
	}

	private void saveTokenAndLoadInfo(final UserBean.LoginUserData loginUserData) {
		// Stores the token, then chains USER_INFO_REQUEST, which carries no parameters of its own.
		UserManager.getInstance(getApplicationContext()).setToken(loginUserData.getToken());
		request(USER_INFO_REQUEST,
				SignedApi.request("shop/api/v1/user/info", SignedApi.newParams(), UserBean.class));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The account field changes only for an OK result on request code 106 with a non-empty
		// "key_account" extra; the password field is left as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 106:
					if (data != null) {
						String account = data.getStringExtra("key_account");
						if (!TextUtils.isEmpty(account)) {
							mLoginAccount.setText(account);
						}
					}
					break;
			}
		}
	}
}
