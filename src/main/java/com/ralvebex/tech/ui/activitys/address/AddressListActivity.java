/*
 * Shows the user's saved delivery addresses in a RecyclerView, loaded from the signed addresses
 * endpoint, and lets the user add, edit, delete or set a default address. Every network call goes
 * through the base activity's request helpers with one of three type ids, and onResponseReceived
 * switches on that id to update the adapter. Row button clicks store clickedPosition first,
 * because the delete and set-default branches read it when the reply arrives. In pick mode a row
 * tap returns that address to the caller. After a delete that removes the remembered default, back
 * returns the first row instead.
 */
package com.ralvebex.tech.ui.activitys.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bririvan.cc.common.base.BaseSwipeDismissActivity;
import com.bririvan.cc.common.bean.OkResponse;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.listener.OnViewClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.AddressBean;
import com.ralvebex.tech.beans.AddressData;
import com.ralvebex.tech.ui.adapter.AddressAdapter;
import com.ralvebex.tech.utils.EmptyViewUtils;
import com.ralvebex.tech.utils.TokenInvalidHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址列表
 */
public class AddressListActivity extends BaseSwipeDismissActivity implements OnViewClickListener {

    /**
     * Loader ids given to request and requestWithLoading and matched in onResponseReceived. They
     * must stay distinct so each reply reaches the right branch.
     */
    private static final int TYPE_SET_DEFAULT = 1;
    private static final int TYPE_DELETE = 2;
    private static final int TYPE_LOAD_LIST = 3;

    /**
     * Adapter position of the last row button tapped. onViewClick sets it and the set-default and
     * delete replies read it, so a second tap before a reply arrives replaces it.
     */
    private int clickedPosition;
    private AddressAdapter adapter;
    @Bind(R.id.addressList)
    RecyclerView mAddressList;

    /**
     * Lets showAddresses capture the default address only from the first list loaded, so reloads
     * after edits do not overwrite defaultAddress.
     */
    private boolean firstLoad = true;
    private boolean pickMode;//是否是选择收货地址模式（区分仅展示列表模式）
    /**
     * Set from isDefaultDeleted after each successful delete. When it is true, both back paths
     * return row 0 instead of just finishing.
     */
    private boolean autoSelectDefault;
    /**
     * The default address found on the first load in pick mode. It stays null otherwise, which
     * isDefaultDeleted treats as deleted.
     */
    private AddressData defaultAddress;

    /**
     * 是否是选取收货地址模式，若是，则需要指定启动该activity的activity关闭时做返回处理
     */
    public static void startForResult(Activity hostActivity, int reqCode) {
        AddressListActivity.startForResult(hostActivity, null, reqCode);
    }

    /**
     * A non-empty jsonData is stored under key_jsondata, which readPickMode reads to turn pick
     * mode off. A null or empty string leaves pick mode on.
     */
    public static void startForResult(Activity hostActivity, String jsonData, int reqCode) {
        Intent intent = new Intent(hostActivity, AddressListActivity.class);
        if (!TextUtils.isEmpty(jsonData)) {
            intent.putExtra("key_jsondata", jsonData);
        }
        hostActivity.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresslist);
        ButterKnife.bind(this);
        // readPickMode runs before the list is set up, and initList runs before loadAddresses,
        // because the response handler writes into the adapter.
        readPickMode();
        initList();
        initTitleBar();
        loadAddresses(true);
    }

    public void initTitleBar() {
        setTitleRes(R.string.title_address);

        setBackButton(R.mipmap.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoSelectDefault) {//删除了默认收货地址，则自动选取第一个
                    returnSelectedAddress(0);
                } else {
                    finish();
                }
            }
        });
        setRightTwoButton(R.mipmap.icon_add_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditAddress(-1);
            }
        });

    }

    /**
     * 返回当前选取的地址到上一页面
     */
    private void returnSelectedAddress(int position) {
        Intent intent = new Intent();
        AddressData addressData = null;

        // A null or empty list gives the result a null address under key_addressdata. Otherwise
        // position must be a valid index, for example 0 when a default was deleted.
        if (adapter.getData() != null && !adapter.getData().isEmpty()) {
            addressData = adapter.getData().get(position);
        }

        intent.putExtra("key_addressdata", addressData);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadAddresses(boolean showLoadingDlg) {
        Map<String, String> params = SignedApi.newParams();
        // The dialog is shown on first load and on retry. Reloads after returning from the editor
        // use the quiet request.
        if (showLoadingDlg) {
            requestWithLoading(TYPE_LOAD_LIST, SignedApi.request("shop/api/v1/user/addresses", params, AddressBean.class));
        } else {
            request(TYPE_LOAD_LIST, SignedApi.request("shop/api/v1/user/addresses", params, AddressBean.class));
        }
    }

    private void initList() {
        mAddressList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AddressAdapter(null);
        mAddressList.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In pick mode a row tap ends the screen with that address; otherwise it opens the
                // editor for it.
                if (pickMode) {
                    returnSelectedAddress(position);
                } else {
                    openEditAddress(position);
                }
            }
        });
    }

    @Override
    protected void onInvalidToken(int reqCode, Response response) {
        super.onInvalidToken(reqCode, response);
        TokenInvalidHandler.handleTokenInvalid(this);
    }

    @Override
    public void onResponseReceived(int loaderId, Response response) {
        super.onResponseReceived(loaderId, response);
        cancelRequests();

        hideLoading();

        switch (loaderId) {
            case TYPE_SET_DEFAULT://将地址设置为默认地址
                if (response.isSuccess()) {
                    // Only one address stays default: all rows are cleared, then the row at
                    // clickedPosition is marked and the whole list is redrawn.
                    for (AddressData addressData : adapter.getData()) {
                        addressData.setIsDefault(false);
                    }

                    adapter.getData().get(clickedPosition).setIsDefault(true);
                    adapter.notifyDataSetChanged();
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
            case TYPE_DELETE://删除地址
                if (response.isSuccess()) {
                    if (adapter != null) {
                        // Removes the row locally without reloading, then checks whether the
                        // remembered default survived. Example: deleting default id 7 from ids [7,
                        // 9] leaves [9], so row 0 (id 9) is marked default and back returns it.
                        adapter.remove(clickedPosition);
                        autoSelectDefault = isDefaultDeleted();
                        if (adapter.getData().isEmpty()) {
                            showEmptyView();
                        } else if (autoSelectDefault) {
                            adapter.getItem(0).setIsDefault(true);
                            adapter.notifyItemChanged(0);
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
            case TYPE_LOAD_LIST://加载地址列表
                if (response.isSuccess()) {
                    // The cast relies on loadAddresses having made this request with
                    // AddressBean.class.
                    AddressBean addressBean = (AddressBean) response;
                    if (addressBean.getData() == null || addressBean.getData().isEmpty()) {
                        showEmptyView();
                    } else {
                        showAddresses(addressBean.getData());
                    }
                } else {
                    showError(response);
                }
                break;
        }
    }

    /**
     * Returns true when no default was recorded or the list is empty. Otherwise it scans for a row
     * whose address id equals the recorded default's id, and no match also counts as deleted.
     * Matching by id means it still works after the list is reloaded with new objects.
     */
    private boolean isDefaultDeleted() {
        List<AddressData> addressDatas = adapter.getData();

        if (defaultAddress == null || addressDatas == null || addressDatas.isEmpty()) {
            return true;
        }

        for (int i = 0; i < addressDatas.size(); i++) {
            if (addressDatas.get(i).getAddressId() == defaultAddress.getAddressId()) {
                return false;
            }
        }

        return true;
    }

    private void showEmptyView() {
        // The button leads to the add-address editor with request code 102, so a successful add
        // reloads the list in onActivityResult.
        showEmpty(R.mipmap.base_ic_empty, "您还未添加地址", "添加地址", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddAddress();
            }
        }, false);
    }

    private void showAddresses(List<AddressData> addresses) {
        adapter.setNewData(addresses);

        if (pickMode && firstLoad) {
            defaultAddress = findDefaultAddress();
            firstLoad = false;
        }
    }

    /**
     * Returns the first row flagged as default, or null when there is no adapter, no data or no
     * flagged row.
     */
    private AddressData findDefaultAddress() {
        if (adapter == null || adapter.getData() == null) {
            return null;
        }

        for (AddressData addressData : adapter.getData()) {
            if (addressData.isIsDefault()) {
                return addressData;
            }
        }
        return null;
    }

    private void openAddAddress() {
        AddressEditActivty.launchWithAddressId(this, null, 102);
    }

    private void showError(Response response) {
        // The error view's retry reloads the list with the loading dialog.
        EmptyViewUtils.showResponseError(this, response, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAddresses(true);
            }
        });
    }

    private void openEditAddress(int position) {
        // A missing adapter or a null item opens a blank editor; otherwise the address id is
        // passed as a string. Request code 102 sends a successful edit back to onActivityResult.
        if (adapter == null || adapter.getItem(position) == null) {
            AddressEditActivty.launch(this, 102);
        } else {
            AddressEditActivty.launchWithAddressId(this, String.valueOf(adapter.getItem(position).getAddressId()), 102);
        }
    }

    private void readPickMode() {
        // Pick mode is on exactly when the key_jsondata extra is absent. That is the case for the
        // two-argument startForResult and for a null or empty jsonData.
        pickMode = !getIntent().hasExtra("key_jsondata");
    }

    @Override
    public void onViewClick(View v, int position) {
        clickedPosition = position;

        // Dispatches on the id of the tapped child inside the row. clickedPosition is already
        // stored for the reply.
        switch (v.getId()) {
            case R.id.editAddress://编辑按钮
                openEditAddress(position);
                break;
            case R.id.isDefault://设为默认
                setDefault(adapter.getItem(position));
                break;
            case R.id.addressCancle://删除
                deleteAddress(adapter.getItem(position));
                break;
        }
    }

    private void setDefault(AddressData address) {
        Map<String, String> params = SignedApi.newParams();

        JSONObject jsonObject = new JSONObject();
        try {
            // Sends the negated current flag as a string, so tapping a row that is already default
            // asks to unset it.
            jsonObject.put("isDefault", String.valueOf(!address.isIsDefault()));
            jsonObject.put("addressId", String.valueOf(address.getAddressId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", jsonObject.toString());

        request(TYPE_SET_DEFAULT, SignedApi.request("shop/api/v1/user/address/modify", params, OkResponse.class));
    }

    /**
     * 删除地址（修改地址状态）
     */
    private void deleteAddress(AddressData address) {
        Map<String, String> params = SignedApi.newParams();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("addressId", String.valueOf(address.getAddressId()));
            // Unlike addressId, status is put in as a number. The request uses the same modify
            // endpoint as setDefault and is told apart only by the loader id.
            jsonObject.put("status", 0);//删除地址
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.put("request", jsonObject.toString());
        request(TYPE_DELETE, SignedApi.request("shop/api/v1/user/address/modify", params, OkResponse.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Mirrors the title bar back button, so both exits return row 0 after the default was
        // deleted. Returning true keeps the base class from also handling back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (autoSelectDefault) {//删除了默认收货地址，则自动选取第一个
                returnSelectedAddress(0);
            } else {
                finish();
            }
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results reload; cancelling the editor leaves the list as it is. The
        // reload runs without the loading dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 102:
                    loadAddresses(false);
                    break;
            }
        }
    }
}
