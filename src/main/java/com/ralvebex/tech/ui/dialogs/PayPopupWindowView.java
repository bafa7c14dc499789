/*
 * Builds a popup listing the order's payment methods with the amount to pay, and reports the
 * method the user taps. The constructor marks the first method with id 1 as checked, then builds
 * the window without showing it, so callers must call one of the show methods afterwards. Tapping
 * a row passes that method to the listener and dismisses; the cancel button only dismisses.
 * Dismissal restores the activity window alpha to 1 and re-enables triggerView if one is set.
 */
package com.ralvebex.tech.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririvan.cc.common.utils.LayoutParamsUtil;
import com.bririvan.cc.common.view.NoScrollRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralvebex.tech.R;
import com.ralvebex.tech.beans.OrderDetailInfo;
import com.ralvebex.tech.utils.image.ImageLoader;

import java.util.List;

/**
 * 支付方式选择弹窗
 */
public class PayPopupWindowView implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener{

    /**
     * Must be an Activity, because setWindowAlpha casts it to reach the window.
     */
    private Context                              context;
    private com.bririvan.cc.common.view.popup.window.CommonPopupWindow popupWindow;
    private View                                 triggerView;
    private View                                 contentView;
    /**
     * Read at click time, so it may be set after construction; when null, a tap just dismisses.
     */
    private PayMethodSelectListener   listener;
    private List<OrderDetailInfo.PayMethod>      payMethods;
    private double  amount;//订单支付金额
    private int width;
    private int height;

    /**
     * payMethods must be non-null, since preselectDefaultMethod iterates it right away; width and
     * height go straight to the window.
     */
    public PayPopupWindowView(Context context, List<OrderDetailInfo.PayMethod> payMethods, double amount,int width,int height) {
        this.context = context;
        this.width = width;
        this.payMethods = payMethods;
        this.amount = amount;
        this.height=height;
        preselectDefaultMethod();
        togglePopup();
    }

    public void setPayMethodListener(PayMethodSelectListener listener) {
        this.listener = listener;
    }

    private void togglePopup() {
        // popupWindow is still null when this runs from the constructor, so that call always takes
        // the build path.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            showPopup();
        }
    }



    private void showPopup() {
        // Content is inflated and wired before the window is created, because the window takes
        // this view in its constructor.
        contentView = View.inflate(context, R.layout.layout_pop_pay_order, null);
        initViews();
        popupWindow = new com.bririvan.cc.common.view.popup.window.CommonPopupWindow(contentView,width,height, true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (triggerView != null) {
                    triggerView.setEnabled(true);
                }
            }
        });
    }



    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    private void initViews() {
        if(contentView != null) {
            TextView  paymoney=(TextView) contentView.findViewById(R.id.infact_pay_money);
            NoScrollRecyclerView payMethodRecycler = (NoScrollRecyclerView) contentView.findViewById(R.id.payLsit);
            TextView cancle = (TextView) contentView.findViewById(R.id.btn_cancle);
            // The amount is formatted by formatMoney and shown after the 实付 label and a ¥ sign.
            paymoney.setText("实付：\u00a5"+ LayoutParamsUtil.formatMoney(amount));
            PopPayMethodAdapter adapter = new PopPayMethodAdapter(payMethods);
            payMethodRecycler.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(context));
            payMethodRecycler.setAdapter(adapter);
            // Row clicks reach onItemClick, where the adapter position indexes payMethods
            // directly.
            adapter.setOnItemClickListener(this);
            cancle.setOnClickListener(this);
        }
    }

    public int getPopupHeight() {
        return popupWindow.getHeight();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.update();
        popupWindow.showAtLocation(parent, gravity, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void showAsDropDown(TextView view) {
        // update() after setting the flags applies them to the window that is already showing.
        popupWindow.showAsDropDown(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void showDropDownAt(View parent, View anchor) {
        popupWindow.showAsDropDown(parent);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }


    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(listener != null) {
            // The position indexes payMethods because the adapter was built from that same list.
            listener.onPayMethodSelected(payMethods.get(position));
        }
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, so a click here just closes the
        // popup.
        popupWindow.dismiss();
    }

    public class PopPayMethodAdapter extends BaseQuickAdapter<OrderDetailInfo.PayMethod, BaseViewHolder> {
        public PopPayMethodAdapter(@Nullable List<OrderDetailInfo.PayMethod> data) {
            super(R.layout.item_pop_pay_method, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, OrderDetailInfo.PayMethod item) {
            holder.setText(R.id.payName,item.getPayMethodChN())
                    .setText(R.id.payTips,item.getPayMethodDesc());
            SimpleDraweeView imgIcon = (SimpleDraweeView)holder.getView(R.id.payIcon);
            // A non-empty icon URL wins; otherwise ids 1 and 2 fall back to bundled resources and
            // any other id sets no image here.
            if (!TextUtils.isEmpty(item.getIcon())) {
                ImageLoader.load(imgIcon, item.getIcon());
            } else {
                switch (item.getPayMethodId()){
                    case 1:
                        imgIcon.setImageURI(Uri.parse("res:// /2130903061"));
                        break;
                    case 2:
                        imgIcon.setImageURI(Uri.parse("res:// /2130903142"));
                        break;
                    default:
                }
            }
        }
    }
    private void preselectDefaultMethod(){
        // Only the first method with id 1 is checked; if none has it, nothing is checked, and
        // other check flags are left as they are.
        for (OrderDetailInfo.PayMethod itemBean: payMethods) {
            if(1 == itemBean.getPayMethodId()){
                itemBean.setCheck(true);
                break;
            }
        }
    }

    public static  interface PayMethodSelectListener {
        void onPayMethodSelected(OrderDetailInfo.PayMethod payMethod);
    }
}
