/*
 * Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2), written for this app.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;

/** Fragment without a view that puts up the permission dialog and hands on the answer. */
public class RxPermissionsFragment extends Fragment {

    private static final int REQUEST_CODE = 42;

    interface ResultCallback {
        void onResult(boolean granted);
    }

    private ResultCallback callback;


    void request(String[] permissions, ResultCallback callback) {
        this.callback = callback;
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        ResultCallback current = callback;
        callback = null;
        current.onResult(granted);
    }
}
