/*
 * Builds and starts intents for the app's login screen, for the system details page of this
 * package and for this package's store page. The settings intents are started for a result, so the
 * caller's request code comes back when the user returns.
 */
package com.ralvebex.tech.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.ralvebex.tech.ui.activitys.LoginActivity;

/**
 * Opens the login screen, the app's system settings page and its store page.
 */
public class LoginHelper {

    public static void startLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws. An Activity starts the screen in its own task
        // instead.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The system page of this app, where its permissions are granted.
     */
    public static Intent getAppSettingsIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" Uri holding this app's package name selects which app's details page opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }

    public static void openSettings(Activity activity, int requestCode) {
        activity.startActivityForResult(getAppSettingsIntent(activity), requestCode);
    }

    public static void openSettings(Fragment fragment, int requestCode) {
        // The fragment starts the intent, so the result reaches the fragment's own
        // onActivityResult. getActivity() must not be null, so the fragment has to be attached.
        fragment.startActivityForResult(getAppSettingsIntent(fragment.getActivity()), requestCode);
    }

    /**
     * Opens the app's page in the installed app store.
     */
    public static void rateApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        // When no app handles market: Uris, the exception is printed and nothing opens.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
