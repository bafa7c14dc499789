/*
 * Popup with camera, album and cancel choices, inflated from R.layout.popup_photo_pick. A click on
 * any choice first dismisses the window and then maps the view id to item 0 or 1 for the listener.
 * Cancel, or a click with no listener set, only dismisses.
 */
package com.bririvan.cc.common.view.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bririvan.cc.R;

/**
 * 底部弹出的选择窗：拍照(0) / 从相册选择(1) / 取消
 */
public class BottomPopupWindow extends PopupWindow implements View.OnClickListener {

    private static final int ITEM_CAMERA = 0;
    private static final int ITEM_GALLERY = 1;

    private OnItemClickListener onItemClickListener;

    public BottomPopupWindow(Activity activity, int width, int height) {
        super(width, height);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background; PopupWindow needs a background drawable for outside touches to
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        // Inflated without a parent, so the window size comes from width and height rather than
        // from the layout root's params.
        bindView(LayoutInflater.from(activity).inflate(R.layout.popup_photo_pick, null));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Uses the given view as the content; null keeps the current one. The choices are the views
     * with the ids of R.layout.popup_photo_pick.
     */
    public void bindView(View contentView) {
        if (contentView == null) {
            return;
        }
        setContentView(contentView);
        int[] ids = {R.id.photo_pick_camera, R.id.photo_pick_album, R.id.photo_pick_cancel};
        for (int id : ids) {
            View item = contentView.findViewById(id);
            // Ids missing from a custom layout are skipped.
            if (item != null) {
                item.setOnClickListener(this);
            }
        }
    }

    public void showAt(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void onClick(View v) {
        // Dismissed before any callback, so a tap closes the window even when no listener is set.
        dismiss();
        int id = v.getId();
        if (onItemClickListener == null) {
            return;
        }
        if (id == R.id.photo_pick_camera) {
            onItemClickListener.onItemClick(ITEM_CAMERA);
        } else if (id == R.id.photo_pick_album) {
            onItemClickListener.onItemClick(ITEM_GALLERY);
        }
    }

    public interface OnItemClickListener {
        /**
         * @param item 0 camera, 1 gallery
         */
        void onItemClick(int item);
    }
}
