package com.ralvebex.tech.utils.permisionUtils;

/**
 * permission type
 *
 */
public enum PermissionType {
    /** 定位相关 */
    LOCATION_PERMISSIONS,
    /** 电话相关 */
    READ_PHONE_STATE_PERMISSIONS,
    /** 摄像头相关 */
    CAMERA_PERMISSIONS,
    /** 读取sd卡相关 */
    WRITE_EXTERNAL_STORAGE_PERMISSIONS,
    /**选择照片时*/
    SELECT_PHOTO_CAMERA_PERMISSIONS;
}
