/*
 * Builds PermissionInfo lists for each PermissionType from paired string-array resources, one
 * holding permission names and the other the matching tip messages. getPermissions dispatches on
 * the type to a private builder. That builder walks both arrays by index and gives entry i the
 * request code PermissionRequester.REQUEST_CODE_START + i, which PermissionRequester later matches
 * results against. A shared instance can be cached through getInstance, though the constructor is
 * also public.
 */
package com.ralvebex.tech.utils.permisionUtils;

import android.content.Context;

import com.ralvebex.tech.R;

import java.util.ArrayList;
import java.util.List;

/**
 * provide all permissions in this model
 *
 */
public class PermissionProvider {
    /**
     * Used only to read the string arrays; the cached instance keeps whichever context getInstance
     * was first given.
     */
    private Context context;
    /**
     * Created by the first getInstance call and never replaced afterwards.
     */
    private static PermissionProvider instance;

    /**
     * creates a permission provider
     */
    public PermissionProvider(Context context) {
        this.context = context;
    }

    /**
     * get instance from permission provider
     */
    public static PermissionProvider getInstance(Context context) {
        // Later calls return the cached instance even when they pass a different context.
        if (instance == null) {
            instance = new PermissionProvider(context);
        }
        return instance;
    }

    /**
     * get all permissions that need to request
     * @param type one of
     *              {@link PermissionType#LOCATION_PERMISSIONS}
     *              {@link PermissionType#READ_PHONE_STATE_PERMISSIONS}
     *              {@link PermissionType#CAMERA_PERMISSIONS}
     *              {@link PermissionType#WRITE_EXTERNAL_STORAGE_PERMISSIONS}
     *              {@link PermissionType#SELECT_PHOTO_CAMERA_PERMISSIONS}
     */
    public List<PermissionInfo> getPermissions(PermissionType type) {
        // Every one of the five PermissionType constants has a case below, so a non-null type
        // always yields a list. A null type throws NullPointerException at the switch.
        List<PermissionInfo> permissions = null;

        switch (type) {
            case LOCATION_PERMISSIONS:
                permissions = getLocationPermissions();
                break;

            case READ_PHONE_STATE_PERMISSIONS:
                permissions = getReadPhoneStatePermissions();
                break;

            case CAMERA_PERMISSIONS:
                permissions = getCameraPermissions();
                break;
            case WRITE_EXTERNAL_STORAGE_PERMISSIONS:
                permissions = getWriteExternalStoragePermissions();
                break;
            case SELECT_PHOTO_CAMERA_PERMISSIONS:
                permissions = getSelectPhotoCameraPermissions();
                break;
        }
        return permissions;
    }

    private List<PermissionInfo> getLocationPermissions() {
        List<PermissionInfo> permissions = new ArrayList<>();
        // p and m are paired by index, so the message array must be at least as long as the
        // permission array, or m[i] throws ArrayIndexOutOfBoundsException.
        String[] p = context.getResources().getStringArray(R.array.Location_Permissions);
        String[] m = context.getResources().getStringArray(R.array.Location_Permissions_Msg);
        for (int i = 0; i < p.length; i++) {
            PermissionInfo info = new PermissionInfo();
            info.setPermission(p[i]);
            info.setMessage(m[i]);
            // Numbering restarts at REQUEST_CODE_START for every list, so the first entry gets
            // 10081 and the second 10082. isRequestCode accepts codes up to REQUEST_CODE_END,
            // which covers 20 entries.
            info.setRequestCode(i + PermissionRequester.REQUEST_CODE_START);
            permissions.add(info);
        }
        return permissions;
    }

    private List<PermissionInfo> getCameraPermissions() {
        List<PermissionInfo> permissions = new ArrayList<>();
        // Same index pairing and request-code numbering as the location list, over the camera
        // arrays.
        String[] p = context.getResources().getStringArray(R.array.Camera_Permissions);
        String[] m = context.getResources().getStringArray(R.array.Camera_Permissions_Msg);

        for (int i = 0; i < p.length; i++) {
            PermissionInfo info = new PermissionInfo();
            info.setPermission(p[i]);
            info.setMessage(m[i]);
            info.setRequestCode(i + PermissionRequester.REQUEST_CODE_START);
            permissions.add(info);
        }

        return permissions;
    }

    private List<PermissionInfo> getReadPhoneStatePermissions() {
        List<PermissionInfo> permissions = new ArrayList<>();
        // Same index pairing and numbering, over the read-phone-state arrays.
        String[] p = context.getResources().getStringArray(R.array.Read_Phone_State_Permissions);
        String[] m = context.getResources().getStringArray(R.array.Read_Phone_State_Permissions_Msg);
        for (int i = 0; i < p.length; i++) {
            PermissionInfo info = new PermissionInfo();
            info.setPermission(p[i]);
            info.setMessage(m[i]);
            info.setRequestCode(i + PermissionRequester.REQUEST_CODE_START);
            permissions.add(info);
        }
        return permissions;
    }

    private List<PermissionInfo> getWriteExternalStoragePermissions() {
        List<PermissionInfo> permissions = new ArrayList<>();
        // Same index pairing and numbering, over the external-storage arrays.
        String[] p = context.getResources().getStringArray(R.array.Write_External_Storage_Permissions);
        String[] m = context.getResources().getStringArray(R.array.Write_External_Storage_Permissions_Msg);
        for (int i = 0; i < p.length; i++) {
            PermissionInfo info = new PermissionInfo();
            info.setPermission(p[i]);
            info.setMessage(m[i]);
            info.setRequestCode(i + PermissionRequester.REQUEST_CODE_START);
            permissions.add(info);
        }
        return permissions;
    }
    private List<PermissionInfo> getSelectPhotoCameraPermissions() {
        List<PermissionInfo> permissions = new ArrayList<>();
        // Same index pairing and numbering, over the photo-selection arrays.
        String[] p = context.getResources().getStringArray(R.array.Select_Photo_Camera_Permissions);
        String[] m = context.getResources().getStringArray(R.array.Select_Photo_Camera_Permissions_Msg);
        for (int i = 0; i < p.length; i++) {
            PermissionInfo info = new PermissionInfo();
            info.setPermission(p[i]);
            info.setMessage(m[i]);
            info.setRequestCode(i + PermissionRequester.REQUEST_CODE_START);
            permissions.add(info);
        }
        return permissions;
    }
}
