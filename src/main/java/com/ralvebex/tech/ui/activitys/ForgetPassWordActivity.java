/*
 * Lets the user change or recover the login password, either with an SMS code or with an emailed
 * link. initViewState reads "key_from": 0 is the logged-in change flow, which takes the phone from
 * UserManager and locks it; any other value is recovery with an editable country code.
 * switchCheckType reuses the single mIdentifyingCode field for either the SMS code or the email
 * address, keeping the hidden mode's text in phoneCode or emailAddress. sendPhoneCode and submit
 * validate the input and post a JSON "request" parameter. onResponseReceived dispatches on the
 * REQUEST_* types: a 60-second countdown after an SMS, and closing the screen on success. Country
 * picker result 103 updates the code and the phone length limit.
 */
package com.ralvebex.tech.ui.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.manager.CountDownManager;
import com.bririvan.cc.common.utils.ValidateUtils;
import com.bririvan.cc.common.view.ClearEditText;
import com.bririvan.cc.common.view.dialog.AlertDialogs;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.CountryBean;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.ui.activitys.address.CountryActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 修改或找回登录密码
 */
public class ForgetPassWordActivity extends BaseSwipeDismissActivity implements CountDownManager.CountDownListener {
	/**
	 * Request types passed with each request and matched again in onResponseReceived to route the
	 * reply.
	 */
	private static final int REQUEST_MODIFY_PASSWORD = 1;
	private static final int REQUEST_SEND_SMS = 2;
	private static final int REQUEST_SEND_EMAIL = 3;

	@Bind(R.id.loginAccount)
	ClearEditText mLoginAccount;
	@Bind(R.id.sendIdentifyingCode)
	TextView mSendIdentifyingCode;
	@Bind(R.id.identifyingCode)
	ClearEditText mIdentifyingCode;
	@Bind(R.id.newPass)
	ClearEditText mNewPass;
	@Bind(R.id.isShowPass)
	CheckBox mIsShowPass;
	@Bind(R.id.btnAlter)
	TextView mBtnAlter;
	@Bind(R.id.phoneCheck)
	TextView mPhoneCheck;
	@Bind(R.id.emailCheck)
	TextView mEmailCheck;
	@Bind(R.id.layoutSecond)
	RelativeLayout mLayoutSecond;
	@Bind(R.id.layoutFirst)
	RelativeLayout mLayoutFirst;
	@Bind(R.id.divideSecond)
	View mDivideSecond;
	@Bind(R.id.divideFirst)
	View mDivideFirst;
	@Bind(R.id.countryCode)
	TextView mCountryCode;
	@Bind(R.id.layoutCountryCode)
	LinearLayout mLayoutCountryCode;

	/**
	 * Shared CountDownManager instance. This activity registers itself as listener only when an
	 * SMS succeeds.
	 */
	private CountDownManager countDown;//计时
	/**
	 * 0 means phone/SMS verification and 1 means email. It changes only in switchCheckType and
	 * decides which branch submit takes.
	 */
	private int checkType = 0;//默认验证手机号
	private int from;
	/**
	 * emailAddress and phoneCode keep the text of the hidden mode, so switching back restores what
	 * the user typed.
	 */
	private String emailAddress;
	private String phoneCode;
	/**
	 * Only this code enforces the 11-digit phone length in sendPhoneCode, submit and the picker
	 * result.
	 */
	private String defaultCountryCode = "+86";

	/**
	 * The "key_from" value chooses the mode: 0 means change password while logged in, and anything
	 * else means recovery.
	 */
	public static void start(Context context, int from) {
		final Intent intent = new Intent(context, ForgetPassWordActivity.class);
		intent.putExtra("key_from", from);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		ButterKnife.bind(this);
		initViewState();
		countDown = CountDownManager.getInstance();
		// Checked shows the new password as plain text; unchecked masks it again.
		mIsShowPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (mIsShowPass.isChecked()) {
					mNewPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else {
					mNewPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}

	private void initViewState() {
		from = getIntent().getIntExtra("key_from", 0);
		if (from == 0) {
			setTitleText("修改登录密码");
			// With a bound phone, the number and its country code are filled in and locked, so
			// only the code and new password can be edited.
			if (!TextUtils.isEmpty(UserManager.getInstance(this).getPhone2())) {
				mLoginAccount.setText(UserManager.getInstance(this).getPhone2());
				mCountryCode.setText(UserManager.getInstance(this).getCountryCode2());
				mLoginAccount.setEnabled(false);
				mLoginAccount.setClear(false);
				mLayoutCountryCode.setEnabled(false);
			} else {
				// With no bound phone, the account, code and password inputs are all disabled, so
				// phone verification cannot be completed here.
				mLoginAccount.setHint(getString(R.string.you_have_not_bind_phone));
				mLoginAccount.setText("");
				mCountryCode.setText(defaultCountryCode);
				mLayoutCountryCode.setEnabled(false);
				mLoginAccount.setEnabled(false);
				mIdentifyingCode.setEnabled(false);
				mNewPass.setEnabled(false);
			}
		} else {
			setTitleText("找回密码");
			mLayoutCountryCode.setEnabled(true);
		}
		// Runs after setTitleText so the title bar is built with the chosen title.
		initTitleBar();
	}

	@OnClick({R.id.sendIdentifyingCode, R.id.isShowPass, R.id.btnAlter, R.id.phoneCheck, R.id.emailCheck})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.phoneCheck:
				// Only these four ids have cases. The isShowPass click falls through without
				// effect.
				switchCheckType(0);
				break;
			case R.id.emailCheck:
				switchCheckType(1);
				break;
			case R.id.sendIdentifyingCode:
				sendPhoneCode();
				break;
			case R.id.btnAlter:
				submit();
				break;
		}
	}

	private void switchCheckType(int type) {
		checkType = type;
		switch (type) {
			case 0:
				// Saves the email text before the field is overwritten with the stored phone code.
				// Reversing these steps would lose the typed email.
				emailAddress = mIdentifyingCode.getText().toString();
				mLayoutSecond.setVisibility(View.VISIBLE);
				mLayoutFirst.setVisibility(View.VISIBLE);
				mDivideSecond.setVisibility(View.VISIBLE);
				mDivideFirst.setVisibility(View.VISIBLE);
				mIdentifyingCode.setHint(R.string.input_identifyingCode);
				mIdentifyingCode.setText(phoneCode);
				mIdentifyingCode.setEnabled(true);
				mBtnAlter.setText(R.string.alter_pass);
				// Limits the field to 6 characters, matching the length check in submit.
				mIdentifyingCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
				mIdentifyingCode.setInputType(InputType.TYPE_CLASS_PHONE);
				mIdentifyingCode.setSelection(mIdentifyingCode.getText().length());
				mPhoneCheck.setTextSize(14f);
				mPhoneCheck.setTextColor(getResources().getColor(R.color.color_3));
				mEmailCheck.setTextSize(12f);
				mEmailCheck.setTextColor(getResources().getColor(R.color.color_6));
				break;
			case 1:
				phoneCode = mIdentifyingCode.getText().toString();
				// In email mode the main button sends a reset email instead of changing the
				// password, and the phone-specific rows are hidden.
				mBtnAlter.setText(R.string.send);
				mLayoutSecond.setVisibility(View.INVISIBLE);
				mLayoutFirst.setVisibility(View.INVISIBLE);
				mDivideSecond.setVisibility(View.INVISIBLE);
				mDivideFirst.setVisibility(View.INVISIBLE);
				mIdentifyingCode.setInputType(InputType.TYPE_CLASS_TEXT);
				mIdentifyingCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
				mIdentifyingCode.setHint(R.string.input_email);
				// For a logged-in account that already has an email, that address is shown and
				// locked. Otherwise the field holds the saved text and stays editable.
				if (from == 0) {//从修改密码界面已登陆
					if (TextUtils.isEmpty(UserManager.getInstance(this).getEmail2())) {
						mIdentifyingCode.setText(emailAddress);
					} else {
						mIdentifyingCode.setText(UserManager.getInstance(this).getEmail2());
					}
					mIdentifyingCode.setEnabled(TextUtils.isEmpty(UserManager.getInstance(this).getEmail2()));
				} else {//未登陆
					mIdentifyingCode.setText(emailAddress);
				}
				mIdentifyingCode.setSelection(mIdentifyingCode.getText().length());
				mEmailCheck.setTextSize(14f);
				mEmailCheck.setTextColor(getResources().getColor(R.color.color_3));
				mPhoneCheck.setTextSize(12f);
				mPhoneCheck.setTextColor(getResources().getColor(R.color.color_6));
				break;
		}
	}

	/**
	 * Requests an SMS code for the account number. For "+86" the number must have exactly 11
	 * characters, so 10 digits are rejected. Any other country code accepts any non-empty length.
	 */
	private void sendPhoneCode() {
		final String tel = mLoginAccount.getText().toString().trim();
		if (TextUtils.isEmpty(tel)) {
			showToast("请输入手机号码");
			return;
		}
        if (TextUtils.equals(mCountryCode.getText().toString().trim(), defaultCountryCode) && tel.length() != 11) {
            showToast("请输入正确的手机号码");
            return;
        }
		final Map<String, String> params = SignedApi.newParams();
		JSONObject object = new JSONObject();
		try {
			object.put("phone", tel);
			object.put("countryCode", mCountryCode.getText().toString().trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The JSON object is sent as a string under the single "request" key, alongside whatever
		// SignedApi.newParams supplies.
		params.put("request", object.toString());
		sendRequest(REQUEST_SEND_SMS, SignedApi.request("shop/api/v1/sms/vcode", params, OkResponse.class));
	}

	private void submit() {
		// Phone mode checks, in order, the number, its length for "+86", the presence and
		// 6-character length of the code, then a non-empty password. It stops at the first failure
		// with a toast.
		if (checkType == 0) {
			final String mobile = mLoginAccount.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				showToast("请输入手机号码");
				return;
			}
			if (TextUtils.equals(mCountryCode.getText().toString().trim(), defaultCountryCode) && mobile.length() != 11) {
				showToast("请输入正确的手机号码");
				return;
			}
			final String verCode = mIdentifyingCode.getText().toString().trim();
			if (TextUtils.isEmpty(verCode)) {
				showToast("请输入验证码");
				return;
			}
			if (verCode.length() != 6) {
				showToast("请输入正确的验证码");
				return;
			}
			final String pass = mNewPass.getText().toString().trim();
			if (TextUtils.isEmpty(pass)) {
				showToast("请输入密码");
				return;
			}
			final Map<String, String> params = SignedApi.newParams();
			JSONObject object = new JSONObject();
			try {
				object.put("countryCode", mCountryCode.getText().toString().trim());
				object.put("phone", mobile);
				object.put("password", pass);
				object.put("vcode", verCode);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("request", object.toString());
			requestWithLoading(REQUEST_MODIFY_PASSWORD, SignedApi.request("shop/api/v1/user/password/modify", params, OkResponse.class));
		} else {
			// Email mode sends only the address. The server sends the reset email, and the screen
			// then shows a dialog.
			final String email = mIdentifyingCode.getText().toString();
			if (TextUtils.isEmpty(email)) {
				showToast("请输入邮箱");
				return;
			}
			if (!ValidateUtils.isEmail(email)) {
				showToast("请输入正确的邮箱");
				return;
			}
			final Map<String, String> params = SignedApi.newParams();
			JSONObject object = new JSONObject();
			try {
				object.put("email", email);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			params.put("request", object.toString());
			requestWithLoading(REQUEST_SEND_EMAIL, SignedApi.request("shop/api/v1/user/password/modify/mail/send2", params, OkResponse.class));
		}
	}

	@Override
	public void onResponseReceived(int requestType, Response response) {
		super.onResponseReceived(requestType, response);
		// Cancels any outstanding requests after the base class has handled the response, before
		// acting on the result.
		cancelRequests();
		switch (requestType) {
			case REQUEST_MODIFY_PASSWORD:
				if (response.isSuccess()) {
					finish();
				} else {
					showToast(response.getErrorMessage());
				}
				break;
			case REQUEST_SEND_SMS:
				if (response.isSuccess()) {
					showMessage("获取验证码成功，请留意接收手机的短信");
					mSendIdentifyingCode.setEnabled(false);
					// Disables the send button and counts down 60 seconds in 1-second ticks.
					// onTick and onFinish update the button.
					countDown.setTime(60 * DateUtils.SECOND_IN_MILLIS, 1 * DateUtils.SECOND_IN_MILLIS).setListener(this).start();
				} else {
					showMessage(response.getErrorMessage());
				}
				break;
			case REQUEST_SEND_EMAIL:
				if (response.isSuccess()) {
					try {
						// Closes the screen only when the user confirms the dialog. A failure to
						// show it is only logged.
						AlertDialogs.showAlertDialog(this, "邮件已发送到您的邮箱，请登录查看并修改密码", getString(R.string.i_know), null, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}
						}, null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showToast(response.getErrorMessage());
				}
				break;
		}
	}

	@Override
	public void onTick(long l) {
		// l is milliseconds remaining and is divided by whole seconds, e.g. 59,400 shows "(59)S".
		mSendIdentifyingCode.setText("(" + l / 1000L + ")S");
	}

	@Override
	public void onFinish() {
		// Restores the label and re-enables sending when the countdown ends.
		mSendIdentifyingCode.setText("获取验证码");
		mSendIdentifyingCode.setEnabled(true);
	}

    @OnClick(R.id.layoutCountryCode)
    public void onViewClicked() {
        // Request code 103 is the one onActivityResult matches to read the chosen country.
        CountryActivity.startForResult(this, 103);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 103:
					if (data != null) {
						// The picker returns the chosen country as a serializable "choiceCountry"
						// extra.
						CountryBean.CountryInfoData choicedCountry = (CountryBean.CountryInfoData) data.getSerializableExtra("choiceCountry");
						mCountryCode.setText(choicedCountry.getCode());
                        // "+86" limits input to 11 characters. Other codes allow up to 20.
                        if (TextUtils.equals(defaultCountryCode, choicedCountry.getCode())) {
                            mLoginAccount.setHint(getString(R.string.please_input_11_phone));
                            mLoginAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        } else {
                            mLoginAccount.setHint("请填写手机号码");
                            mLoginAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                        }
					}
					break;
			}
		}
	}
}
