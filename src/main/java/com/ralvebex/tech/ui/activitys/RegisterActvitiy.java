/*
 * Registration form that collects a country code, phone, email, invite code and password, and
 * submits them as one JSON request. The country row opens a picker for request code 103, and the
 * result changes the phone field's hint and length limit. The register button validates the fields
 * in order and then sends the request. A successful response hands the phone number back to the
 * starting activity with RESULT_OK and closes the screen.
 */
package com.ralvebex.tech.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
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

import com.bririvan.cc.common.base.BaseActivity;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.utils.ValidateUtils;
import com.bririvan.cc.common.view.ClearEditText;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.CountryBean;
import com.ralvebex.tech.ui.activitys.address.CountryActivity;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActvitiy extends BaseActivity {

    @Bind(R.id.countryCode)
    TextView mCountryCode;
    @Bind(R.id.layoutCountryCode)
    LinearLayout mLayoutCountryCode;
    @Bind(R.id.loginAccount)
    ClearEditText mLoginAccount;
    @Bind(R.id.sendIdentifyingCode)
    TextView mSendIdentifyingCode;
    @Bind(R.id.layoutFirst)
    RelativeLayout mLayoutFirst;
    @Bind(R.id.divideFirst)
    View mDivideFirst;
    @Bind(R.id.email)
    ClearEditText mEmail;
    @Bind(R.id.inviteCode)
    ClearEditText mInviteCode;
    @Bind(R.id.newPass)
    ClearEditText mNewPass;
    @Bind(R.id.isShowPass)
    CheckBox mIsShowPass;
    @Bind(R.id.layoutSecond)
    RelativeLayout mLayoutSecond;
    @Bind(R.id.divideSecond)
    View mDivideSecond;
    @Bind(R.id.btnRegister)
    TextView mBtnRegister;
    @Bind(R.id.layout_login_accout)
    LinearLayout mLayoutLoginAccout;


    /**
     * The exact string that switches on the 11-digit phone rule in register and in
     * onActivityResult.
     */
    private String defaultCountryCode = "+86";
    private static final int REGISTER_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvitiy_register);
        // Must come after setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        setTitleText("注册账号");
        initTitleBar();
        // Showing the password swaps in the transformation that renders characters plainly, and
        // unchecking restores the masked dots.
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

    /**
     * The caller picks the request code. On success it receives RESULT_OK with the trimmed phone
     * number under "key_account".
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RegisterActvitiy.class);
        activity.startActivityForResult(intent, requestCode);
    }


    @OnClick({R.id.layoutCountryCode, R.id.btnRegister})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layoutCountryCode:
                // 103 must match the case in onActivityResult, which applies the chosen code.
                CountryActivity.startForResult(RegisterActvitiy.this, 103);
                break;
            case R.id.btnRegister://执行注册账号
                register();
                break;
        }
    }

    private void register() {
        // The code is read from the label, so it is whatever the layout set initially or what the
        // picker last wrote.
        String countryCode = mCountryCode.getText().toString().trim();
        //是否验证手机号格式区分“+86”
        String phone = mLoginAccount.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写手机号码");
            return;
        }
        // The length rule applies only when the code is exactly "+86". For example, "+86" with a
        // 10-digit number is rejected, while "+1" with "12345" passes.
        if (TextUtils.equals(countryCode, defaultCountryCode) && phone.length() != 11) {
            showToast("请填写正确的手机号码");
            return;
        }
        String email = mEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            showToast("请填写邮箱号码");
            return;
        }
        if (!ValidateUtils.isEmail(email)) {
            showToast("请输入正确的邮箱");
            return;
        }
        String inviteCode = mInviteCode.getText().toString().trim();
        if (TextUtils.isEmpty(inviteCode)) {
            showToast("请填写邀请码");
            return;
        }

        // The password is trimmed like the other fields, so leading and trailing spaces are never
        // sent.
        String newPass = mNewPass.getText().toString().trim();
        if (TextUtils.isEmpty(newPass)) {
            showToast("请填写密码");
            return;
        }

        Map<String, String> paramsMap;
        paramsMap = SignedApi.newParams();
        JSONObject request = new JSONObject();
        // If a put fails, the trace is printed and the request is still sent with only the keys
        // added before the failure.
        try {
            request.put("countryCode", countryCode);
            request.put("phone", phone);
            request.put("email", email);
            request.put("password", newPass);
            request.put("invitationCode", inviteCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole form travels as one JSON string under the "request" parameter, alongside
        // whatever SignedApi.newParams supplied.
        paramsMap.put("request", request.toString());
        // The REGISTER_REQUEST tag routes the reply back into onResponseReceived.
        sendRequest(REGISTER_REQUEST, SignedApi.request("shop/api/v2/user/register", paramsMap, OkResponse.class));
    }


    @Override
    public void onResponseReceived(int requestCode, Response data) {
        super.onResponseReceived(requestCode, data);
        // Outstanding requests are cancelled before the result is handled.
        cancelRequests();
        switch (requestCode) {
            case REGISTER_REQUEST:
                if (data.isSuccess()) {
                    showToast("注册成功!请登录");
                    Intent intent = new Intent();
                    // The phone is read again from the field at response time, not taken from the
                    // value that was submitted.
                    intent.putExtra("key_account",mLoginAccount.getText().toString().trim());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else
                    showToast(data.getErrorMessage());
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled picks and null data are ignored, so the label keeps its previous code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 103: //选择国籍代码
                    if (data != null) {
                        Serializable countryObj = data.getSerializableExtra("choiceCountry");
                        // Assumes the picker returned a CountryBean.CountryInfoData under
                        // "choiceCountry". Any other type makes this cast throw.
                        CountryBean.CountryInfoData country = (CountryBean.CountryInfoData) countryObj;
                        mCountryCode.setText(country.getCode());
                        if (TextUtils.equals(defaultCountryCode, country.getCode())) {
                            mLoginAccount.setHint(getString(R.string.please_input_11_phone));
                            // setFilters replaces the whole filter array, so "+86" caps input at
                            // 11 characters and any other code caps it at 20.
                            mLoginAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        } else {
                            mLoginAccount.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                            mLoginAccount.setHint("请填写手机号码");
                        }
                    }
                    break;
            }
        }
    }
}
