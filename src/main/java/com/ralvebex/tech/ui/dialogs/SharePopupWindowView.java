/*
 * Builds a share popup with two WeChat buttons and a close button, and reports the chosen platform
 * to a listener. The constructor builds the window without showing it. showAtLocation dims the
 * activity to half alpha before showing, and dismissal restores alpha 1. Every button click
 * dismisses the popup after any listener call.
 */
package com.ralvebex.tech.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralvebex.tech.R;

/**
 * 通用分享界面
 */
public class SharePopupWindowView implements View.OnClickListener{

    private Context                              context;
    private com.bririvan.cc.common.view.popup.window.CommonPopupWindow popupWindow;
    private View                                 triggerView;
    private View                                 contentView;
    private PlatformSelectListener   listener;
    private int width;
    private int height;
    /**
     * Natural content height measured in showPopup, separate from the height handed to the window.
     */
    private int popupHeight;

    /**
     * Context must be an Activity, as setWindowAlpha casts it.
     */
    public SharePopupWindowView(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
        togglePopup();
    }

    /**
     * A true argument hides the share_h5 view and false shows it; contentView exists once the
     * constructor returns.
     */
    public void setH5Visible(boolean cancel){
        if(cancel){
            contentView.findViewById(R.id.share_h5).setVisibility(View.GONE);
        }else{
            contentView.findViewById(R.id.share_h5).setVisibility(View.VISIBLE);
        }
    }

    public void setPlatformListener(PlatformSelectListener listener) {
        this.listener = listener;
    }

    private void togglePopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            showPopup();
        }
    }



    private void showPopup() {
        contentView = View.inflate(context, R.layout.layout_pop_share, null);
        initViews();
        popupWindow = new com.bririvan.cc.common.view.popup.window.CommonPopupWindow(contentView,width,height, true);
        // measure(0, 0) passes unspecified specs, so popupHeight is the content's natural height
        // rather than the height given to the window.
        popupWindow.getContentView().measure(0, 0);
        popupHeight = popupWindow.getContentView().getMeasuredHeight();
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
        params.verticalMargin = -100;
        params.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(params);
    }

    private void initViews() {
        if(contentView != null) {

            ImageView ivWeChat = (ImageView) contentView.findViewById(R.id.share_wechat_freind);
            ImageView ivwChatFriend = (ImageView) contentView.findViewById(R.id.share_wechat_circle);
            ImageView cancle = (ImageView) contentView.findViewById(R.id.btn_close);
            ivWeChat.setOnClickListener(this);
            ivwChatFriend.setOnClickListener(this);
            cancle.setOnClickListener(this);
        }
    }

    public int getPopupHeight() {
        return popupWindow.getHeight();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.update();
        // Dimming happens before showing; the dismiss listener sets alpha back to 1.
        setWindowAlpha(0.5f);
        popupWindow.showAtLocation(parent, gravity, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
    }

    public void showAsDropDown(TextView view) {
        popupWindow.showAsDropDown(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    public void showDropDownAt(View parent,View anchor) {
        popupWindow.showAsDropDown(parent);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }


    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each of the two platform buttons maps to one Platform value; close reports nothing.
        switch (v.getId()){
            case R.id.share_wechat_freind:
                if(listener != null) {
                    listener.onPlatformSelected(Platform.WECHAT);
                }
                break;
            case R.id.share_wechat_circle:
                if(listener != null) {
                    listener.onPlatformSelected(Platform.FRIENDCIRCLE);
                }
                break;
            case R.id.btn_close:
                break;


        }
        // Reached for every click, so choosing a platform also closes the popup.
        popupWindow.dismiss();
    }



    public static enum Platform {
        WECHAT, FRIENDCIRCLE;
    }

    public static  interface PlatformSelectListener {
        void onPlatformSelected(Platform pt);
    }
}
