/*
 * Shows a yes/no confirmation dialog. Choosing yes calls UserManager's logout with the context
 * cast to Activity; no has no listener.
 */
package com.ralvebex.tech.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.bririvan.cc.common.view.dialog.AlertDialogs;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;

public class LogoutDialogUtils {
    public static void  showLogoutConfirm(final Context mContext){
        try {
            AlertDialogs.showAlertDialog(mContext, mContext.getString(R.string.are_you_sure_loginout),
                    mContext.getString(R.string.lable_yes), mContext.getString(R.string.lable_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The cast runs when the button is clicked, outside the try block, so
                            // mContext must be an Activity or the click throws ClassCastException.
                            UserManager.getInstance(mContext).logout((Activity)mContext);
                        }
                    }, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
