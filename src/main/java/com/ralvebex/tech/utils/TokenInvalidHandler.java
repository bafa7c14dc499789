/*
 * On an invalid token, clears the stored login state and then asks the user whether to log in
 * again, starting the login flow only from the positive button.
 */
package com.ralvebex.tech.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.bririvan.cc.common.view.dialog.AlertDialogs;
import com.ralvebex.tech.R;
import com.ralvebex.tech.manager.UserManager;

public class TokenInvalidHandler {


    public static void handleTokenInvalid(final Context context){
        try {
            // The login state is cleared before the dialog, so it stays cleared even if showing
            // the dialog throws.
            UserManager.getInstance(context).clearLoginState();
            AlertDialogs.showAlertDialog(context,context.getString(R.string.token_has_invalid),context.getString(R.string.lable_yes), context.getString(R.string.lable_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginHelper.startLogin(context);
                }
            },null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
