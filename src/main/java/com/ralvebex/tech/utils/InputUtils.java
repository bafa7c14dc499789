/*
 * Opens the soft keyboard for a given view, and closes it for whichever view of an Activity has
 * focus. Both go through the system input method service and do nothing when that service is
 * unavailable.
 */
package com.ralvebex.tech.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class InputUtils {

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(View view, Context context) {
        // The input method shows for the focused view, so focus has to come first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the keyboard of the window that context (an Activity) shows.
     */
    public static void hideSoftInput(Context context) {
        // Only an Activity has a current focus and a window to close the keyboard of; any other
        // context returns silently.
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so with nothing focused the keyboard is
        // left as it is.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
