package com.ralvebex.tech.utils.permisionUtils;

/**
 * provide permission info and request code and message the permission needed
 *
 */
public class PermissionInfo {
    //need get from  @link{PermissionProvider#getPermissions(PermissionType)}
    private int requestCode;
    //need get from  @link{PermissionProvider#getPermissions(PermissionType)}
    private String permission;
    //need get from  @link{PermissionProvider#getPermissions(PermissionType)}
    private String message;

    /**
     * get request code
     * @return request code
     */
    public int getRequestCode() {
        return requestCode;
    }

    /**
     * set request code
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * get permission
     */
    public String getPermission() {
        return permission;
    }

    /**
     * set permission
     */
    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * get permission tip message
     */
    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
