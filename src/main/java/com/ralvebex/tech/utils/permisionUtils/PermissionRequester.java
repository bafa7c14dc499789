/*
 * Walks a PermissionInfo list, requesting the first permission still denied, and calls
 * Callback.onComplete once none are. startCheck stores the list and schedules checkNext on a
 * handler after a delay. The host must forward onRequestPermissionsResult and onActivityResult so
 * the walk can go on. A refused permission, or one whose rationale is due, gets a dialog that
 * opens settings under the same request code.
 */
package com.ralvebex.tech.utils.permisionUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.bririvan.cc.common.view.dialog.AlertDialogs;
import com.ralvebex.tech.R;
import com.ralvebex.tech.utils.LoginHelper;

import java.util.List;

/**
 * request a permission
 *
 */
public class PermissionRequester {

    private static final int MSG_CHECK_PERMISSIONS = 0;


    /**
     * Inclusive lower bound of the codes PermissionProvider assigns and isRequestCode accepts.
     */
    public static final int REQUEST_CODE_START = 10081;
    public static final int REQUEST_CODE_END = 10100;
    //request permission information
    private List<PermissionInfo> permissions;
    private Context context;
    private Fragment fragment;
    private PermissionChecker checker;
    private Callback callback;
    /**
     * The no-argument Handler constructor binds to the Looper of the creating thread, so the
     * requester must be built on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_PERMISSIONS:
                    checkNext();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * creates a permission requester
     *
     * @param callback the request result call back
     */
    public PermissionRequester(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        checker = new PermissionChecker(context);
    }

    /**
     * creates a permission requester
     *
     * @param callback the request result call back
     */
    public PermissionRequester(Fragment fragment, Callback callback) {
        this.fragment = fragment;
        // Requests then go through the fragment, while its activity serves as context for checks,
        // dialogs and Activity casts.
        this.context = fragment.getActivity();
        this.callback = callback;
        checker = new PermissionChecker(context);
    }

    /**
     * check if this request code is a permission request code
     *
     * @param requestCode request code
     * @return boolean
     */
    public boolean isRequestCode(int requestCode) {
        if (requestCode >= REQUEST_CODE_START && requestCode <= REQUEST_CODE_END) {
            return true;
        }

        return false;
    }

    public void startCheck(List<PermissionInfo> permissions) {
        // Replaces any earlier list and cancels a pending check, so only one delayed checkNext
        // runs, for the newest list.
        this.permissions = permissions;
        if(handler.hasMessages(MSG_CHECK_PERMISSIONS)){
            handler.removeMessages(MSG_CHECK_PERMISSIONS);
        }

        // 延迟500毫秒后开始检查
        handler.sendEmptyMessageDelayed(MSG_CHECK_PERMISSIONS, 500);
    }
    /**
     * check next permission requested
     */
    private void checkNext() {

        if (permissions == null || permissions.isEmpty()) {
            return;
        }

        // Rescans from the start each time, so granted entries are skipped and the first denied
        // one is requested. onComplete fires only when nothing is denied.
        for (int i = 0; i < permissions.size(); i++) {
            PermissionInfo permission = permissions.get(i);
            if (checker.isAnyPermissionDenied(permission.getPermission())) {
                requestPermission(permission);
                return;
            }
        }

        if (callback != null) {
            callback.onComplete();
        }
    }
    /**
     * request one permission
     */
    private void requestPermission(PermissionInfo permission) {
        // The context is cast to Activity, so the Context constructor needs an Activity. When a
        // rationale is due, the user is sent toward settings instead of the system prompt.
        if (checker.shouldShowRationale((Activity) context, permission.getPermission())) {
            showSettingsDialog(permission.getMessage(), permission.getRequestCode());
        } else {
            if (fragment != null) {
                fragment.requestPermissions(new String[] { permission.getPermission() },
                        permission.getRequestCode());
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[] { permission.getPermission() }, permission.getRequestCode());
            }
        }
    }
    private void showSettingsDialog(String msg,final int requestCode){
        // Any exception from the dialog is printed and swallowed, and the walk then goes no
        // further.
        try {
            AlertDialogs.showAlertDialog(context, msg, context.getString(R.string.setting),"",new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Settings opens for a result under this request code, so the host's
                            // onActivityResult leads back into checkNext.
                            if (fragment != null) {
                                LoginHelper.openSettings(fragment,requestCode);
                            }else{
                                LoginHelper.openSettings((Activity) context,requestCode);
                            }
                        }
                    },null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * handle the permission request result: show the settings dialog if the
     * permission was denied, otherwise finish or check the next one
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        // Requires startCheck to have set the list. Only grantResults[0] is read because each
        // request carries one permission.
        for (int i = 0; i < this.permissions.size(); i++) {
            PermissionInfo permissionInfo = this.permissions.get(i);
            if (permissionInfo.getRequestCode() == requestCode
                    && grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showSettingsDialog(permissionInfo.getMessage(),permissionInfo.getRequestCode());
                } else {
                    // A one-entry list completes directly; longer lists rescan through checkNext.
                    if (this.permissions.size() == 1) {
                        if(callback != null){
                            callback.onComplete();
                        }
                    } else {
                        checkNext();
                    }
                }
            }
        }

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The arguments are ignored and any result triggers a rescan, so a permission granted in
        // settings is picked up.
        checkNext();
    }

    public interface Callback {
        public void onComplete();
    }
}
