/*
 * Keeps at most one icon alert open at a time, using a lazily created singleton and a static
 * Dialog field. showFingerAlert returns the dialog that is already showing rather than building
 * another; otherwise it builds the icon-and-buttons layout, shows it at 70% of the screen width
 * and stores it. dismiss closes and clears the stored dialog, and setMessage rewrites the text of
 * the dialog built most recently.
 */
package com.bririvan.cc.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvan.cc.R;
import com.bririvan.cc.common.utils.LayoutParamsUtil;
import com.bririvan.cc.common.utils.ScreenUtils;
import com.bririvan.cc.common.utils.StringUtils;

/**
 * 单例的提示Dialog
 */

public class LoadingDialog {
    private static LoadingDialog instance = null;
    /**
     * Shared by all calls; while it is showing, showFingerAlert hands it back unchanged, with its
     * old text and listeners.
     */
    private static Dialog dialog = null;
    /**
     * Points to the text view of the dialog built last, and stays set after that dialog is
     * dismissed.
     */
    private TextView messageView;

    private LoadingDialog() {
    }

    /**
     * Creates the instance on first use and returns that same object afterwards.
     */
    public static LoadingDialog getInstance() {
        if (instance == null) {
            instance = new LoadingDialog();
        }
        return instance;
    }


    public Dialog showFingerAlert(Context context,int resId, String title, String message, String yesId, String noId,
                                  final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) {

        // A repeat request while a dialog is up gets that dialog, and its own arguments are
        // ignored.
        if (dialog != null && dialog.isShowing()) {
            return dialog;
        }
        // With a null context nothing is built and null is returned, so callers must check the
        // result.
        if (LayoutParamsUtil.isNull((Object) context)) {
            return null;
        }

        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setCancelable(false);

        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.layout_finger_alert_bririvan_dialog, null);
        messageView = (TextView) layout.findViewById(R.id.show_txt);
        if(!TextUtils.isEmpty(title)){
            TextView titleView = (TextView) layout.findViewById(R.id.show_title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        final Button yes = (Button) layout.findViewById(R.id.app_yes);
        final Button no = (Button) layout.findViewById(R.id.app_no);
        messageView.setText(message);
        ImageView icon = (ImageView)layout.findViewById(R.id.icon);
        icon.setImageResource(resId);
        if(StringUtils.isEmpty((CharSequence) yesId)){
            yes.setVisibility(View.GONE);
        }else{
            yes.setText(yesId);
        }
        if(StringUtils.isEmpty((CharSequence) noId)){
            no.setVisibility(View.GONE);
        }else{
            no.setText(noId);
        }
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        try {
            // If show() throws, the exception is printed and the window is still sized and wired
            // below.
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.7);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, 0);
                }
                // The button calls dialog.dismiss directly rather than this.dismiss, so the field
                // keeps the closed dialog; because isShowing is then false, the next
                // showFingerAlert still builds a new one.
                dialog.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(dialog, 0);
                }
                dialog.dismiss();
            }
        });
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


    /**
     * Does nothing until a dialog has been built; afterwards it changes the last built one, even
     * if that one is closed.
     */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }


    /**
     * The field is cleared only when dismiss returns normally; any exception is printed and the
     * stored dialog remains.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
