/*
 * PopupWindow with the four-argument constructor and nothing added.
 */
package com.bririvan.cc.common.view.popup.window;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹窗的公共 PopupWindow
 */
public class CommonPopupWindow extends PopupWindow {

    public CommonPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
