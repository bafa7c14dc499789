package com.ralvebex.tech.utils.permisionUtils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

/**
 * check permission.
 */
public class PermissionChecker {

	private final Context appContext;

	public PermissionChecker(Context context){
		this.appContext = context.getApplicationContext();
	}

	/**
	 * check whether any of the permissions is denied
     */
	public boolean isAnyPermissionDenied(String ... permissions) {
		for (String permission : permissions) {
			if (isPermissionDenied(permission)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * check permission is denied
     */
	private boolean isPermissionDenied(String permission) {
		return ContextCompat.checkSelfPermission(appContext,
				permission) != PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * check whether the rationale for the permission should be shown
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public boolean shouldShowRationale(Activity activity, String permission) {
		return activity.shouldShowRequestPermissionRationale(
				permission);
	}
}
