/*
 * Static builders for modal dialogs that share one recipe: inflate a layout, fill in the message
 * and button text, hide a button whose label is empty, then show a non-cancelable Dialog in the
 * alertDialog style sized to 70% of the screen width with wrapped height. Each button calls its
 * DialogInterface listener, when there is one, with the dialog and which 0, then dismisses the
 * dialog, so listeners never need to close it themselves. The variants differ in layout, in title
 * and icon, in which buttons can be hidden, and in window type. The dialog is returned so the
 * caller can close it from code.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririvan.cc.R;
import com.bririvan.cc.common.utils.DensityUtils;
import com.bririvan.cc.common.utils.PreferenceUtils;
import com.bririvan.cc.common.utils.StringUtils;
import com.bririvan.cc.common.utils.ScreenUtils;

/**
 * 描述：AlertDialog对话框工具类
 */
public class AlertDialogs {

    /**
     * 版本更新选择对话框 其中checkedlistener不需要显示的时候，传null
     *
     * @param context
     * @param message
     * @param positiveText
     * @param negative
     * @param positiveListener
     * @param negativeListener
     * @param checkedListener
     */
    public static Dialog showUpdateDialog(Context context, String message, String positiveText, String negative,
                                          final DialogInterface.OnClickListener positiveListener,
                                          final DialogInterface.OnClickListener negativeListener,
                                          CompoundButton.OnCheckedChangeListener checkedListener) throws Exception {
        // Update prompt: the negative button is dropped when its label is empty, and the checkbox
        // appears only when checkedListener is non-null.
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.base_layout_update_bririvan_dialog, null);
        TextView txt = (TextView) layout.findViewById(R.id.show_txt);

        Button yes = (Button) layout.findViewById(R.id.app_yes);
        Button no = (Button) layout.findViewById(R.id.app_no);
        txt.setText(message);
        yes.setText(positiveText);
        if(StringUtils.isEmpty((CharSequence) negative)){
            no.setVisibility(View.GONE);
        }else{
            no.setText(negative);
        }
        if (checkedListener != null) {
            CheckBox checkBox = (CheckBox) layout.findViewById(R.id.update_swich);
            boolean check = PreferenceUtils.isUpdateSwitchOn(context);
            // The box takes its saved state before the listener is attached, so this initial
            // setChecked does not fire checkedListener.
            checkBox.setChecked(check);
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setOnCheckedChangeListener(checkedListener);
        }
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(layout);
        // Back presses and outside touches are ignored, so only a button or the caller's dismiss
        // closes it.
        dialog.setCancelable(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // Clears the window's own padding so the 70% width below goes to the layout itself.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The fraction is truncated to an int: a 1081-pixel-wide screen gives 756.7, so 756.
        p.width = (int) (ScreenUtils.getScreenWidth(context) * 0.7);
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    // Both buttons pass 0 as which, so a listener shared by both cannot tell them
                    // apart by that argument.
                    positiveListener.onClick(dialog, 0);
                }
                // Dismissed after the listener returns, so the listener still sees the dialog on
                // screen.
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

        return dialog;
    }

    /**
     * Icon dialog: resId sets the image, the title appears only when non-empty, and either button
     * is hidden when its label is empty; with both labels empty there is no button, so only the
     * returned dialog can close it.
     */
    public static Dialog showFingerAlertDialog(Context context, int resId, String title, String message, String yesId, String noId,
            final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) throws Exception {
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.layout_finger_alert_bririvan_dialog, null);
        final TextView txt = (TextView) layout.findViewById(R.id.show_txt);
        if(!TextUtils.isEmpty(title)){
            TextView titleView = (TextView) layout.findViewById(R.id.show_title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        final Button yes = (Button) layout.findViewById(R.id.app_yes);
        final Button no = (Button) layout.findViewById(R.id.app_no);
        txt.setText(message);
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
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();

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
        return dialog;
    }

    /**
     * Plain confirm dialog: the positive label is always set and only the negative button can be
     * hidden.
     */
    public static Dialog showAlertDialog(Context context, String message, String yesId, String noId,
                                         final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) throws Exception {
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.base_layout_alert_bririvan_dialog, null);
        final TextView txt = (TextView) layout.findViewById(R.id.show_txt);
        final Button yes = (Button) layout.findViewById(R.id.app_yes);
        final Button no = (Button) layout.findViewById(R.id.app_no);
        txt.setText(message);
        // Unlike the update and icon variants, an empty positive label leaves the button visible
        // with no text.
        yes.setText(yesId);
        if(StringUtils.isEmpty((CharSequence) noId)){
            no.setVisibility(View.GONE);
        }else{
            no.setText(noId);
        }
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();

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

        return dialog;
    }

    /**
     * Same content and buttons as showAlertDialog; the window is made a system alert so it can
     * appear above other apps' windows rather than only within the context's activity.
     */
    public static Dialog showTopAlertDialog(Context context, String message, String yesId, String noId,
                                            final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) throws Exception {
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.base_layout_alert_bririvan_dialog, null);
        final TextView txt = (TextView) layout.findViewById(R.id.show_txt);
        final Button yes = (Button) layout.findViewById(R.id.app_yes);
        final Button no = (Button) layout.findViewById(R.id.app_no);
        txt.setText(message);
        yes.setText(yesId);
        if(StringUtils.isEmpty((CharSequence) noId)){
            no.setVisibility(View.GONE);
        }else{
            no.setText(noId);
        }
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        // A system alert window type needs the overlay permission; without it, window creation
        // fails. The type is set before show(), as an added window's type can't change.
        dialogWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();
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

        return dialog;
    }

    /**
     * Titled confirm dialog: with a non-empty title the title view is shown and the message gets
     * new padding to sit beneath it; without one it looks like showAlertDialog.
     */
    public static Dialog showAlertDialogWithTitle(Context context, String title, String message, String yesId, String noId,
            final DialogInterface.OnClickListener positiveListener, final DialogInterface.OnClickListener negativeListener) throws Exception {
        final RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.base_layout_alert_bririvan_dialog, null);
        final TextView txt = (TextView) layout.findViewById(R.id.show_txt);
        if(!TextUtils.isEmpty(title)){
            TextView titleView = (TextView) layout.findViewById(R.id.show_title);
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            // The padding is given in dp (20 at the sides and bottom, 10 at the top) and converted
            // to pixels for this device.
            txt.setPadding(DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 10.0F),
                    DensityUtils.dip2px(context, 20.0F), DensityUtils.dip2px(context, 20.0F));
        }
        final Button yes = (Button) layout.findViewById(R.id.app_yes);
        final Button no = (Button) layout.findViewById(R.id.app_no);
        txt.setText(message);
        yes.setText(yesId);
        if(StringUtils.isEmpty((CharSequence) noId)){
            no.setVisibility(View.GONE);
        }else{
            no.setText(noId);
        }
        final Dialog dialog = new Dialog(context, R.style.alertDialog);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.show();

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

        return dialog;
    }

}
