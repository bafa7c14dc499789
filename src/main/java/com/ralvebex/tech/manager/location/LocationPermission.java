/*
 * Builds PermissionInfo objects for the five permissions the app requests. Each one is filled with
 * the permission string, request code and prompt text held by the matching LocationPermisionEnum
 * constant. getAllPermissions() runs fromPermissionName() over the fixed PERMISSION_NAMES list, so
 * the list, the branches and the enum must stay in step.
 */
package com.ralvebex.tech.manager.location;

import android.Manifest;
import android.text.TextUtils;

import com.ralvebex.tech.utils.permisionUtils.PermissionInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationPermission extends PermissionInfo {


    /**
     * The order here is the order of the list that getAllPermissions() returns. Each name needs a
     * branch in fromPermissionName(), or its entry comes back unfilled.
     */
    private static final String[] PERMISSION_NAMES = new String[]{  // 系统权限
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Returns a new list of five entries, one per name, in the same order.
     */
    public static List<PermissionInfo> getAllPermissions() {
        List<PermissionInfo> permissions = new ArrayList<>();
        for (int i = 0; i < PERMISSION_NAMES.length; i++) {
            permissions.add(fromPermissionName(PERMISSION_NAMES[i]));
        }
        return permissions;
    }

    /**
     * Compares the name against each known permission with TextUtils.equals, which also accepts
     * null. A null or unknown name matches no branch, and the object is returned with none of its
     * setters called.
     */
    public static LocationPermission fromPermissionName(String name) {
        LocationPermission permission = new LocationPermission();
        if (TextUtils.equals(name, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // The stored permission comes from the enum's name field, not from the argument, so a
            // setName() on the constant changes what is stored here.
            permission.setPermission(LocationPermisionEnum.ACCESS_COARSE_LOCATION.getName());
            permission.setRequestCode(LocationPermisionEnum.ACCESS_COARSE_LOCATION.getRequesCode());
            permission.setMessage(LocationPermisionEnum.ACCESS_COARSE_LOCATION.getTips());
        } else if (TextUtils.equals(name, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permission.setPermission(LocationPermisionEnum.ACCESS_FINE_LOCATION.getName());
            permission.setRequestCode(LocationPermisionEnum.ACCESS_FINE_LOCATION.getRequesCode());
            permission.setMessage(LocationPermisionEnum.ACCESS_FINE_LOCATION.getTips());
        } else if (TextUtils.equals(name, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permission.setPermission(LocationPermisionEnum.WRITE_EXTERNAL_STORAGE.getName());
            permission.setRequestCode(LocationPermisionEnum.WRITE_EXTERNAL_STORAGE.getRequesCode());
            permission.setMessage(LocationPermisionEnum.WRITE_EXTERNAL_STORAGE.getTips());
        } else if (TextUtils.equals(name, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permission.setPermission(LocationPermisionEnum.READ_EXTERNAL_STORAGE.getName());
            permission.setRequestCode(LocationPermisionEnum.READ_EXTERNAL_STORAGE.getRequesCode());
            permission.setMessage(LocationPermisionEnum.READ_EXTERNAL_STORAGE.getTips());
        } else if (TextUtils.equals(name, Manifest.permission.READ_PHONE_STATE)) {
            permission.setPermission(LocationPermisionEnum.READ_PHONE_STATE.getName());
            permission.setRequestCode(LocationPermisionEnum.READ_PHONE_STATE.getRequesCode());
            permission.setMessage(LocationPermisionEnum.READ_PHONE_STATE.getTips());
        }

        return permission;
    }


}
