/*
 * An add or edit form for a shipping address. A launch without an address id means add mode: China
 * and "+86" are preset, and once permissions are checked in onResume, the device location may fill
 * empty fields. A launch with an id means edit mode, which loads the stored address and fills the
 * form with it. The country code shown in mTvBackcode decides which province widget (picker text
 * or free text) is shown and read, and which phone length rule applies. submitAddress validates
 * the fields and posts either an add or a modify request, and a successful reply finishes with
 * RESULT_OK.
 */
package com.ralvebex.tech.ui.activitys.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.view.ClearEditText;
import com.bririvan.cc.listener.ActionListener;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.AddressData;
import com.ralvebex.tech.beans.AddressDetailBean;
import com.ralvebex.tech.beans.CountryBean;
import com.ralvebex.tech.manager.location.LocationManager;
import com.ralvebex.tech.manager.location.LocationPermission;
import com.ralvebex.tech.manager.location.MapLocation;
import com.ralvebex.tech.ui.views.widget.citypick.CityPicker;
import com.ralvebex.tech.utils.TokenInvalidHandler;
import com.ralvebex.tech.utils.permisionUtils.PermissionRequester;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressEditActivty extends BaseSwipeDismissActivity implements View.OnClickListener,ActionListener,LocationManager.MapLocationListener{
    /**
     * Request ids passed to sendRequest and request and dispatched in onResponseReceived; add and
     * modify share one success path there.
     */
    private static final int REQUEST_LOAD_DETAIL = 1;
    private static final int REQUEST_MODIFY_ADDRESS = 2;
    private static final int REQUEST_ADD_ADDRESS = 3;
    /**
     * Compared with the displayed country code text, this value switches the form between two
     * setups: the picker-backed province field with an 11-digit phone, or the free-text province
     * field with a 4 to 20 character phone.
     */
    private static final CharSequence CHINA_COUNTRY_CODE = "+86";
    /**
     * Read once in onCreate from the "key_addressid" extra; null or empty means add mode, and any
     * other value means edit mode.
     */
    private String addressId;


    /**
     * Set only by populateForm after a successful detail load. In edit mode submitAddress sends
     * nothing until it is set, and when it is present its id goes into the request.
     */
    private AddressData addressData;

    @Bind(R.id.tvCountry)
    TextView mTvCountry;
    @Bind(R.id.etConsignee)
    ClearEditText mEtConsignee;
    @Bind(R.id.tv_backcode)
    TextView mTvBackcode;
    @Bind(R.id.etPhoneNum)
    ClearEditText mEtPhoneNum;
    @Bind(R.id.tvProCityCounty)
    TextView mTvProCityCounty;
    @Bind(R.id.etProCityCounty)
    TextView mEtProCityCounty;
    @Bind(R.id.etAddressDetail)
    ClearEditText mEtAddressDetail;
    @Bind(R.id.cbSaveDefault)
    CheckBox mCbSaveDefault;
    @Bind(R.id.llyt_china)
    LinearLayout mLlytChina;
    @Bind(R.id.btnCommit)
    TextView mBtnCommit;

    /**
     * Starts the form in add mode, because a null id leaves the extra unset.
     */
    public static void launch(Activity activity,int requestCode) {
        launchWithAddressId(activity, null, requestCode);
    }

    public static void launchWithAddressId(Activity activity, String addressId, int requestCode) {
        Intent intent = new Intent(activity, AddressEditActivty.class);
        // An empty id is not stored, so it reads back as null and the activity treats the launch
        // as add mode.
        if (!TextUtils.isEmpty(addressId)) {
            intent.putExtra("key_addressid", addressId);
        }
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressedit);
        ButterKnife.bind(this);
        // Must run before the branch below, which keys on addressId.
        readAddressIdExtra();
        initTitleBar();
        // 修改地址时加载详情进行表单填充
        if (!TextUtils.isEmpty(addressId)) {
            requestAddressDetail();
            setTitleText("编辑地址");
        } else {
            //新增地址
            setTitleText("添加地址");
            mTvCountry.setText("中国");
            mTvBackcode.setText(CHINA_COUNTRY_CODE);

            // Registered only in add mode; onDestroy removes the listener in both modes.
            LocationManager.getInstance(this).addListener(this);
        }
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering keeps the location manager from calling back into this activity after it
        // is destroyed.
        LocationManager.getInstance(this).removeListener(this);
    }



    private void bindClickListeners() {
        mBtnCommit.setOnClickListener(this);
        mTvCountry.setOnClickListener(this);
        mTvProCityCounty.setOnClickListener(this);
    }

    private void readAddressIdExtra() {
        addressId = getIntent().getStringExtra("key_addressid");
    }

    private void requestAddressDetail() {
        Map<String, String> params = SignedApi.newParams();
        // The id goes into a JSON object sent under the "path" parameter, alongside a URL template
        // that holds an {addressId} placeholder.
        JSONObject pathObj = new JSONObject();
        try {
            pathObj.put("addressId", addressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("path", pathObj.toString());
        sendRequest(REQUEST_LOAD_DETAIL, SignedApi.request("shop/api/v1/user/address/{addressId}", params, AddressDetailBean.class));
    }

    @Override
    protected void onInvalidToken(int reqId, Response response) {
        super.onInvalidToken(reqId, response);
        TokenInvalidHandler.handleTokenInvalid(this);
    }


    @Override
    public void onResponseReceived(int reqId, Response response) {
        super.onResponseReceived(reqId, response);
        cancelRequests();
        switch (reqId) {
            case REQUEST_LOAD_DETAIL:
                if (response.isSuccess()) {
                    // The detail request was sent with AddressDetailBean as its class, so this
                    // cast matches that request. A success with null data leaves the form
                    // untouched.
                    AddressDetailBean detailResp = (AddressDetailBean) response;
                    if (detailResp.getData() != null) {
                        populateForm(detailResp.getData());
                    }
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
            case REQUEST_ADD_ADDRESS:
            case REQUEST_MODIFY_ADDRESS:
                if (response.isSuccess()) {
                    finishWithResult();
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * The returned intent carries no extras, so the caller learns only RESULT_OK.
     */
    private void finishWithResult() {
        Intent data = new Intent();
        setResult(RESULT_OK,data);
        finish();
    }

    private void populateForm(AddressData data) {
        this.addressData = data;//记录加载的地址数据
        mTvCountry.setText(data.getAddressCountry());
        // The country code is set before showProvinceField, which reads it back from mTvBackcode
        // to choose a widget. Moving this line after that call would pick the widget from the
        // previous code.
        mTvBackcode.setText(data.getCountryCode());
        mEtConsignee.setText(data.getConsigneeName());
        mEtPhoneNum.setText(data.getConsigneePhone());
        showProvinceField(data.getAddress());
        mEtAddressDetail.setText(data.getAddress2());
        mCbSaveDefault.setChecked(data.isIsDefault());
    }

    private void showProvinceField(String address) {
        // Example: a loaded code of "+86" puts the address in the tappable picker text; "+1" puts
        // it in the editable field and hides the picker text.
        if (TextUtils.equals(mTvBackcode.getText().toString(),CHINA_COUNTRY_CODE)) {
            mTvProCityCounty.setText(address);
            mTvProCityCounty.setVisibility(View.VISIBLE);
            mEtProCityCounty.setVisibility(View.GONE);
        }else {
            mEtProCityCounty.setText(address);
            mTvProCityCounty.setVisibility(View.GONE);
            mEtProCityCounty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Created on the first tap of the province text and reused after that.
     */
    private CityPicker cityPicker;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCountry://选择国家
                CountryActivity.startForResult(this, 103);
                break;
            case R.id.tvProCityCounty://选择城市
                // This activity is the picker's listener, so a choice arrives in onAction.
                if (cityPicker == null) {
                    cityPicker = new CityPicker(this);
                    cityPicker.setListener(this);
                }
                cityPicker.show();
                String proCityStr = mTvProCityCounty.getText().toString();
                if (!TextUtils.isEmpty(proCityStr)) {
                    // 格式: 省 市 区
                    String[] ccasP = proCityStr.split(" ");
                    if (ccasP.length == 3) {
                        cityPicker.setSelectedArea(ccasP[0], ccasP[1], ccasP[2], null);
                    }else if (ccasP.length == 2) {
                        cityPicker.setSelectedArea(ccasP[0], ccasP[1], null, null);

                    }
                }
                break;
            case R.id.btnCommit://提交
                // The mode comes from the launch id, not from whether the details have loaded.
                boolean isEditMode = !TextUtils.isEmpty(addressId);
                submitAddress(isEditMode);
                break;
        }
    }

    /**
     * 提交地址信息
     * @param isEditMode 是否为编辑已有地址
     */
    private void submitAddress(boolean isEditMode) {
        // In edit mode, a tap before the detail reply arrives does nothing, so a modify request is
        // not sent without the loaded address.
        if (isEditMode && addressData==null) {
            return;
        }
        //国家
        String country =  mTvCountry.getText().toString();
        //区号
        String countryCode = mTvBackcode.getText().toString();
        // Fields are checked in this order, and only the first failure is shown as a toast.
        if (TextUtils.isEmpty(country)) {
            showToast("请选择国家");
            return;
        }
        //省市区
        String address;
        // The province field that is read depends on the code displayed, which matches the field
        // that updatePhoneFieldForCountry or showProvinceField made visible.
        if (TextUtils.equals(CHINA_COUNTRY_CODE, mTvBackcode.getText().toString())) {
            address =  mTvProCityCounty.getText().toString();
            if (TextUtils.isEmpty(address)) {
                showToast("请选择省市区");
                return;
            }
        }else {
            address =  mEtProCityCounty.getText().toString();
            if (TextUtils.isEmpty(address)) {
                showToast("请选择省市区");
                return;
            }
        }
        //详细地址
        String address2 = mEtAddressDetail.getText().toString();
        if (TextUtils.isEmpty(address2)) {
            showToast("请填写详细地址");
            return;
        }
        //收货人
        String consigneeName = mEtConsignee.getText().toString();
        if (TextUtils.isEmpty(consigneeName)) {
            showToast("请填写收货人");
            return;
        }
        //手机号码
        String consigneePhone = mEtPhoneNum.getText().toString();
        if (TextUtils.isEmpty(consigneePhone)) {
            showToast("请填写手机号码");
            return;
        }else {
            // The China check counts raw characters, spaces included. The 11-character input
            // filter set for China caps the length but does not require it.
            if (TextUtils.equals(countryCode, CHINA_COUNTRY_CODE)) {//只有国内手机号才验证11位
                int phoneLength = consigneePhone.length();
                if (phoneLength!=11) {
                    showToast("请填写正确的手机号码");
                    return;
                }
            }else {//国外号码
                // Foreign numbers are trimmed before counting, so "  1234  " passes with length 4,
                // while the untrimmed consigneePhone is what gets sent.
                int phoneLength = mEtPhoneNum.getText().toString().trim().length();
                if (phoneLength<4 || phoneLength>20) {
                    showToast("请填写正确的电话号码");
                    return;
                }
            }
        }

        // 新建或修改地址
        Map<String, String> params = SignedApi.newParams();
        JSONObject requestObj = new JSONObject();
        try {
            // A JSONException here is only printed, so the request still goes out with whatever
            // keys were put before the failure.
            requestObj.put("isDefault", mCbSaveDefault.isChecked());
            if (addressData != null) { requestObj.put("addressId", addressData.getAddressId()); }
            requestObj.put("addressCountry", country);
            requestObj.put("countryCode", countryCode);
            requestObj.put("address", address);
            requestObj.put("address2", address2);
            requestObj.put("consigneeName", consigneeName);
            requestObj.put("consigneePhone", consigneePhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", requestObj.toString());
        // Edit mode posts to the modify path and add mode to the add path. Both replies are parsed
        // as AddressDetailBean and handled together in onResponseReceived.
        request(isEditMode?REQUEST_MODIFY_ADDRESS:REQUEST_ADD_ADDRESS, SignedApi.request( isEditMode?"shop/api/v1/user/address/modify": "shop/api/v1/user/address/add", params, AddressDetailBean.class));
    }


    @Override
    public void onAction(int key, Object obj) {
        // A null choice is ignored; anything else replaces the province text with its string form,
        // and key is not read.
        if (obj != null) {
            String cityStr = String.valueOf(obj);
            mTvProCityCounty.setText(cityStr);
        }
    }

    @Override
    protected void onActivityResult(int reqId, int resultCode, Intent data) {
        super.onActivityResult(reqId, resultCode, data);
        // Non-OK results, including a cancelled country choice, are dropped here and are not
        // forwarded to permissionHelper either.
        if (resultCode == Activity.RESULT_OK) {
            switch (reqId) {
                case 103:
                    if (data != null) {
                        // 103 matches the code passed to CountryActivity.startForResult in
                        // onClick, and the chosen country comes from the "choiceCountry"
                        // serializable extra.
                        CountryBean.CountryInfoData choiceCountry = (CountryBean.CountryInfoData) data.getSerializableExtra("choiceCountry");
                        mTvBackcode.setText(choiceCountry.getCode());
                        mTvCountry.setText(choiceCountry.getChineseName());
                        // A country change only switches visibility and phone limits; text already
                        // in either province field is kept.
                        updatePhoneFieldForCountry();
                    }
                    break;
                default:
                    if (permissionHelper != null) {
                        permissionHelper.onActivityResult(reqId, resultCode, data);
                    }
                    break;
            }
        }
    }
    /**
     * Example: choosing a country whose code is "+86" limits the phone to 11 characters and shows
     * the picker; any other code allows up to 20 characters and shows the free-text field.
     */
    private void updatePhoneFieldForCountry() {
        if (TextUtils.equals(mTvBackcode.getText().toString(), CHINA_COUNTRY_CODE)) {
            mTvProCityCounty.setVisibility(View.VISIBLE);
            mEtProCityCounty.setVisibility(View.GONE);
            mEtPhoneNum.setHint(R.string.please_input_11_phone);
            mEtPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        }else {
            mTvProCityCounty.setVisibility(View.GONE);
            mEtProCityCounty.setVisibility(View.VISIBLE);
            mEtPhoneNum.setHint("请输入手机号码");
            mEtPhoneNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        }
    }
    /**
     * Created on the first onResume, so the forwarding methods check it for null.
     */
    private PermissionRequester permissionHelper;

    @Override
    protected void onResume() {
        super.onResume();
        // The requester is built once, but startCheck runs on every resume, so its completion
        // callback can fire again when the user returns to the screen.
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this, new PermissionRequester.Callback() {
                @Override
                public void onComplete() {
                    requestLocationIfNeeded();
                }
            });
        }
        permissionHelper.startCheck(LocationPermission.getAllPermissions());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // Forwards permission results so the requester can decide when to call onComplete.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean locationReceived;

    private void requestLocationIfNeeded() {
        // Location starts only in add mode, and only until a successful result has arrived.
        if (!locationReceived && TextUtils.isEmpty(addressId)) {
            LocationManager.getInstance(this).start();
        }
    }
    @Override
    public void onLocationResult(int result, MapLocation response) {
        // Only result 1 counts as received. Any other result leaves locationReceived false, so a
        // later resume can start location again.
        if (result == 1) {
            String countryName = "中国";
            // Fields are filled only when the located country is 中国 and the code shown is still
            // "+86". Each field is filled only while it is empty, so text already present is kept.
            if (TextUtils.equals(response.getCountry(), countryName) && TextUtils.equals(mTvBackcode.getText().toString(), CHINA_COUNTRY_CODE)) {
                if (TextUtils.isEmpty(mTvCountry.getText().toString())) {
                    mTvCountry.setText(response.getCountry());
                }
                if (TextUtils.isEmpty(mTvProCityCounty.getText().toString())) {
                    mTvProCityCounty.setText(response.getProvince()+" "+response.getCity()+" "+response.getDistrict());
                }
                if (TextUtils.isEmpty(mEtAddressDetail.getText().toString())) {
                    mEtAddressDetail.setText(response.getAoiinfo());
                }
            }
            // Set after any successful result, even one that filled nothing, which stops
            // requestLocationIfNeeded from starting location again.
            locationReceived = true;
        }
    }
}
