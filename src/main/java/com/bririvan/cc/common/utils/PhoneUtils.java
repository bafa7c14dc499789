/*
 * Places a phone call straight away with ACTION_CALL, or first asks for the CALL_PHONE permission
 * when it is missing.
 */
package com.bririvan.cc.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PhoneUtils {

    /**
     * Dials the number. Without the CALL_PHONE permission it is asked for under requestCode, and
     * the activity calls again from onRequestPermissionsResult.
     */
    public static void call(Activity activity, int requestCode, String number) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // The request runs asynchronously, so nothing is dialled on this path; the result
            // arrives in the activity under requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, requestCode);
        } else {
            // The number is appended to the tel: scheme as given; ACTION_CALL starts the call
            // without showing the dialler.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
            activity.startActivity(intent);
        }
    }
}
