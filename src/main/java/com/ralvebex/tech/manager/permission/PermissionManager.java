/*
 * A lazily made shared instance hands the permissions to RxPermissions, which asks Android and
 * emits one combined result for the callback.
 */
package com.ralvebex.tech.manager.permission;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Asks Android for runtime permissions and reports in one answer whether all were granted.
 */
public class PermissionManager {

    private static PermissionManager instance;

    /**
     * synchronized so two threads cannot each create an instance.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public void requestPermission(Activity activity, final PermissionCallback callback, String... permissions) {
        // request emits true only when every listed permission is granted. A new RxPermissions is
        // made on the given activity for each call.
        new RxPermissions(activity).request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                callback.onPermissionResult(granted);
            }
        });
    }

    public interface PermissionCallback {
        /**
         * @param granted true when every permission asked for is granted
         */
        void onPermissionResult(boolean granted);
    }
}
