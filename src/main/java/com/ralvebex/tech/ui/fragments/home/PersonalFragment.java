/*
 * Shows the personal-center screen: the user's avatar and name, an invite code and alliance entry
 * for institution users only, counts per order status, and an unread-message badge. Entry points
 * open other activities. The profile views are refreshed from UserManager when the view is created
 * and again whenever UserManager reports a user change. Tapping the avatar starts a chain: the
 * image picker, then a file upload, then a profile-modify request, and finally a re-fetch of user
 * info. The UserManager listener is registered when the view is initialised and removed in
 * onDestroyView, matching the life of the bound views. Order and unread counts are requested on
 * every resume while logged in.
 */
package com.ralvebex.tech.ui.fragments.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bririvan.cc.common.base.BaseFragment;
import com.bririvan.cc.common.bean.Response;
import com.bririvan.cc.common.upload.FileUploader;
import com.bririvan.cc.common.upload.ResponseHandler;
import com.bririvan.cc.common.utils.ClipboardUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.api.SignedApi;
import com.ralvebex.tech.beans.OrderCountsBean;
import com.ralvebex.tech.beans.UnReadMsgCountsBean;
import com.ralvebex.tech.beans.UploadFileBean;
import com.ralvebex.tech.beans.UserBean;
import com.ralvebex.tech.config.AppConstants;
import com.ralvebex.tech.manager.UserManager;
import com.ralvebex.tech.ui.activitys.MessageCenterAcitivit;
import com.ralvebex.tech.ui.activitys.SettingActivity;
import com.ralvebex.tech.ui.activitys.address.AddressListActivity;
import com.ralvebex.tech.ui.activitys.alliance.AllianceStatisticsActivity;
import com.ralvebex.tech.ui.activitys.order.OrderListActivity;
import com.ralvebex.tech.ui.activitys.producets.CollectionProductsListActivity;
import com.ralvebex.tech.ui.activitys.webview.WebviewActivity;
import com.ralvebex.tech.ui.views.widget.ItemCardView;
import com.ralvebex.tech.ui.views.widget.OrderTabView;
import com.ralvebex.tech.utils.ImagePicker;
import com.ralvebex.tech.utils.TokenInvalidHandler;
import com.ralvebex.tech.utils.ViewBlinker;
import com.ralvebex.tech.utils.image.ImageLoader;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the upload callback, the login-state listener and the image-result
 * listener, so every stage of the avatar flow lands back in this fragment.
 */
public class PersonalFragment extends BaseFragment implements FileUploader.UploadCallback, UserManager.LoginStateListener, ImagePicker.ImageResultListener {

    /**
     * These codes tell responses apart in onResponseReceived and onInvalidToken. REQUEST_UPLOAD is
     * given only to FileUploader and comes back through onResult.
     */
    private static final int REQUEST_UPLOAD = 1;
    private static final int REQUEST_USER_INFO = 2;
    private static final int REQUEST_ORDER_COUNT = 3;
    private static final int REQUEST_UNREAD_COUNT = 4;

    /**
     * The bound fields are filled in onCreateView and set back to null in onDestroyView. Code
     * reaching them outside that window would hit null.
     */
    @Bind(R.id.top_title)
    TextView mTopTitle;
    @Bind(R.id.setting)
    ImageButton mSetting;
    @Bind(R.id.userFaceIcon)
    SimpleDraweeView mUserFaceIcon;
    @Bind(R.id.nickName)
    TextView mNickName;
    @Bind(R.id.inviteCode)
    TextView mInviteCode;
    @Bind(R.id.copyInviteCode)
    TextView mCopyInviteCode;
    @Bind(R.id.layoutInviteCode)
    LinearLayout mLayoutInviteCode;
    @Bind(R.id.layout_userInfo)
    RelativeLayout mLayoutUserInfo;
    @Bind(R.id.layout_allOrder)
    RelativeLayout mLayoutAllOrder;
    @Bind(R.id.wait_pay)
    OrderTabView mWaitPay;
    @Bind(R.id.prepareOrder)
    OrderTabView mPrepareOrder;
    @Bind(R.id.wait_send)
    OrderTabView mWaitSend;
    @Bind(R.id.wait_receive)
    OrderTabView mWaitReceive;
    @Bind(R.id.back_order)
    OrderTabView mBackOrder;
    @Bind(R.id.address)
    ItemCardView mAddress;
    @Bind(R.id.collection)
    ItemCardView mCollection;
    @Bind(R.id.alliance)
    ItemCardView mAlliance;
    @Bind(R.id.messageCenter)
    ItemCardView mMessageCenter;
    @Bind(R.id.help)
    ItemCardView mHelp;
    @Bind(R.id.contactClient)
    ItemCardView mContactClient;

    /**
     * Created on the first avatar tap and reused afterwards. The permission and activity-result
     * forwarders check it for null because those callbacks can arrive before any tap.
     */
    private ImagePicker imagePicker;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal;
    }

    /**
     * The arguments Bundle is attached empty, and nothing in this class reads from it.
     */
    public static PersonalFragment newInstance() {
        PersonalFragment mInstance = new PersonalFragment();
        Bundle bundle = new Bundle();
        mInstance.setArguments(bundle);
        return mInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens here, before onViewCreated runs initViews, so every field is set by the
        // time initViews touches it.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Labels the five order tabs with their icons and names, fills the profile views, and only
     * then registers for user changes.
     */
    private void initViews() {
        mTopTitle.setText(getString(R.string.personal_center));
        mWaitPay.setImage(R.mipmap.icon_wait_pay);
        mWaitPay.setOrderName(getString(R.string.wait_pay));
        mPrepareOrder.setImage(R.mipmap.icon_prepare_products);
        mPrepareOrder.setOrderName(getString(R.string.prepare_products));
        mWaitSend.setImage(R.mipmap.icon_wait_send);
        mWaitSend.setOrderName(getString(R.string.wait_send));
        mWaitReceive.setImage(R.mipmap.icon_wait_receive);
        mWaitReceive.setOrderName(getString(R.string.wait_receive));
        mBackOrder.setImage(R.mipmap.icon_back_money);
        mBackOrder.setOrderName(getString(R.string.back_money));
        refreshUserInfo();

        // Each call to onViewCreated registers this listener once, and onDestroyView removes it.
        // The two calls must stay paired so no listener is left pointing at unbound views.
        UserManager.getInstance(getActivity()).addListener(this);
    }

    private void refreshUserInfo() {
        // The guard skips the whole refresh when the fragment is not attached. This covers a
        // user-change callback that arrives while getActivity() would give nothing usable.
        if (isAdded()) {
            ImageLoader.load(mUserFaceIcon, UserManager.getInstance(getActivity()).getIcon2());
            mNickName.setText(UserManager.getInstance(getActivity()).getDisplayName());
            // Institution users see the alliance entry and the invite-code row; everyone else has
            // both hidden with GONE, so they take no space.
            if (UserManager.getInstance(getActivity()).isInstitution()) {
                mAlliance.setVisibility(View.VISIBLE);
                mLayoutInviteCode.setVisibility(View.VISIBLE);
                mInviteCode.setText("我的邀请码：" + UserManager.getInstance(getActivity()).getCode2());
                // The listener is replaced on every refresh. It reads the code again at click
                // time, so it always copies the current value rather than the one shown when it
                // was set.
                mCopyInviteCode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The 1000 ms blink gives visible feedback on the tapped view alongside
                        // the toast.
                        ViewBlinker.startBlink(v, 1000L);
                        ClipboardUtils.copyToClipboard(getActivity(), UserManager.getInstance(getActivity()).getCode2());
                        Toast.makeText(getContext(), "邀请码已复制到粘贴板", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                mLayoutInviteCode.setVisibility(View.GONE);
                mAlliance.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Fields are released first. Removing the listener afterwards stops onUserChanged from
        // reaching the now-null views.
        ButterKnife.unbind(this);
        UserManager.getInstance(getActivity()).removeListener(this);
    }

    @OnClick({R.id.setting, R.id.layout_allOrder, R.id.wait_pay, R.id.prepareOrder,
            R.id.wait_send, R.id.wait_receive, R.id.back_order, R.id.collection, R.id.alliance,
            R.id.userFaceIcon, R.id.address, R.id.messageCenter, R.id.help,
            R.id.contactClient})
    public void onViewClicked(View view) {
        // Dispatch is by view id only. The all-orders entry passes "0" to OrderListActivity, and
        // the five status tabs pass "1" to "5" in the order they are laid out. Ids without a case
        // do nothing.
        switch (view.getId()) {
            case R.id.setting:
                SettingActivity.start2(getContext());
                break;
            case R.id.userFaceIcon:
                showImagePicker();
                break;
            case R.id.address:
                AddressListActivity.startForResult(getActivity(), "center", 100);
                break;
            case R.id.layout_allOrder:
                OrderListActivity.start(getActivity(), "0");
                break;
            case R.id.wait_pay:
                OrderListActivity.start(getActivity(), "1");
                break;
            case R.id.prepareOrder:
                OrderListActivity.start(getActivity(), "2");
                break;
            case R.id.wait_send:
                OrderListActivity.start(getActivity(), "3");
                break;
            case R.id.wait_receive:
                OrderListActivity.start(getActivity(), "4");
                break;
            case R.id.back_order:
                OrderListActivity.start(getActivity(), "5");
                break;
            case R.id.collection:
                CollectionProductsListActivity.start(getActivity());
                break;
            case R.id.alliance:
                AllianceStatisticsActivity.start(getActivity());
                break;
            case R.id.messageCenter:
                MessageCenterAcitivit.start(getActivity());
                break;
            case R.id.help:
                WebviewActivity.start(getActivity(), AppConstants.WebUrls.helpPageUrl);
                break;
            case R.id.contactClient:
                WebviewActivity.start(getActivity(), AppConstants.WebUrls.contactUrl);
                break;
        }
    }

    private void showImagePicker() {
        if (imagePicker == null) {
            // The picker is set up once, with crop enabled and results sent back to this fragment
            // through onImageResult.
            imagePicker = new ImagePicker(getActivity(), this, 160, 160, 100);
            imagePicker.setResultListener(this);
            imagePicker.setCropEnabled(true);
        }
        // The popup is anchored to the activity's decor view, so it is placed relative to the
        // whole window rather than to the avatar.
        imagePicker.showPopup(0, getActivity().getWindow().getDecorView(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes handled by the image picker
        switch (requestCode) {
            case 222:
                if (imagePicker != null)
                    imagePicker.onActivityResult(requestCode, resultCode, data);
                break;
            case 444:
                if (imagePicker != null)
                    imagePicker.onActivityResult(requestCode, resultCode, data);
                break;
            case 777:
                if (imagePicker != null)
                    imagePicker.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts are fetched again each time the screen resumes, so the badges update after
        // returning from an order list. Nothing is fetched while logged out.
        if (UserManager.getInstance(getActivity()).isLoggedIn()) {
            requestOrderCount();
            requestUnReadCount();
        }
    }

    private void requestOrderCount() {
        // Both count requests send only the default signed parameters; the server works out whose
        // counts to return.
        this.sendRequest(REQUEST_ORDER_COUNT, SignedApi.request("shop/api/v2/order/count", SignedApi.newParams(), OrderCountsBean.class));
    }

    private void requestUnReadCount() {
        this.sendRequest(REQUEST_UNREAD_COUNT, SignedApi.request("shop/api/v2/message/no-read-count", SignedApi.newParams(), UnReadMsgCountsBean.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the picker can go on with its camera or gallery step after the user answers
        // a permission prompt it raised.
        if (imagePicker != null) {
            imagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onImageResult(int requestCode, Bitmap bitmap, File file) {
        // The requestCode and bitmap from the picker are ignored; only the file is uploaded. Its
        // result returns to onResult under REQUEST_UPLOAD.
        FileUploader.getInstance()
                .setCallback(this)
                .uploadFile(REQUEST_UPLOAD, "shop/api/v1/file/upload", "file", SignedApi.newParams(), file, new ResponseHandler(new Handler(), 0), UploadFileBean.class);
    }

    @Override
    public void onResult(int requestCode, Response response) {
        // Success is assumed to carry an UploadFileBean because that class was given to
        // uploadFile. An empty returned value ends the flow silently, with no profile update.
        if (response.isSuccess()) {
            UploadFileBean uploadFileBean = (UploadFileBean) response;
            if (!TextUtils.isEmpty(uploadFileBean.getData())) {
                updateUserIcon(uploadFileBean.getData());
            }
        } else {
            showToast(response.getErrorMessage());
        }
    }

    /**
     * The new icon value is wrapped as JSON, for example {"icon":"<value>"}, and sent under the
     * single parameter "request".
     */
    private void updateUserIcon(String data) {
        Map<String, String> params = SignedApi.newParams();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("icon", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("request", jsonObject.toString());
        // The reply comes back in onResponseReceived under REQUEST_USER_INFO.
        sendRequest(REQUEST_USER_INFO, SignedApi.request("shop/api/v1/user/info/modify", params, UserBean.class));
    }

    @Override
    protected void onInvalidToken(int requestCode, Response response) {
        super.onInvalidToken(requestCode, response);
        // An invalid token on the unread-count request is ignored. Any other request with an
        // invalid token goes through TokenInvalidHandler.
        switch (requestCode) {
            case REQUEST_UNREAD_COUNT:
                break;
            default:
                TokenInvalidHandler.handleTokenInvalid(getActivity());
                break;
        }
    }

    @Override
    public void onResponseReceived(int requestCode, Response response) {
        super.onResponseReceived(requestCode, response);
        // The loading indicator is hidden for every response, whatever its request code.
        hideLoading();
        switch (requestCode) {
            case REQUEST_USER_INFO:
                if (response.isSuccess()) {
                    // After a successful modify, the profile is fetched from UserManager again
                    // instead of the new icon being set on the view directly.
                    UserManager.getInstance(getActivity()).fetchUserInfo(getActivity());
                } else {
                    showToast(response.getErrorMessage());
                }
                break;
            case REQUEST_ORDER_COUNT:
                if (response.isSuccess()) {
                    OrderCountsBean countsBean = (OrderCountsBean) response;
                    // A successful reply with no data leaves the previous tab counts as they are.
                    if (countsBean.getData() != null) {
                        showOrderCounts(countsBean);
                    }
                }
                break;
            case REQUEST_UNREAD_COUNT:
                if (response.isSuccess()) {
                    UnReadMsgCountsBean countsBean = (UnReadMsgCountsBean) response;
                    // Unlike the order counts, the unread value is passed to the badge without a
                    // null check.
                    mMessageCenter.setPointCount(countsBean.getData());
                }
                break;
        }
    }

    private void showOrderCounts(OrderCountsBean countsBean) {
        // Each tab shows its own counter: paying on wait-pay, stock on prepare, delivery on
        // wait-send, receive on wait-receive, refund on back-order.
        OrderCountsBean.OrderCountsData data = countsBean.getData();
        mWaitPay.setOrderCount(data.getPayingCnt());
        mPrepareOrder.setOrderCount(data.getStockCnt());
        mWaitSend.setOrderCount(data.getDeliveryCnt());
        mWaitReceive.setOrderCount(data.getReceiveCnt());
        mBackOrder.setOrderCount(data.getRefundCnt());
    }

    @Override
    public void onUserChanged() {
        refreshUserInfo();
    }
}
