/*
 * Bottom popup offering album, camera or cancel as the source of a photo. It inflates its own
 * layout, routes the three buttons to onClick, closes on every tap and then reports the chosen
 * source to the listener; cancel reports nothing.
 */
package com.bririvan.cc.common.view.dialog.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.bririvan.cc.R;

/**
 * 选择图片来源的底部弹窗：相册(0) / 拍照(1) / 取消
 */
public class PhotoPickPopup extends PopupWindow implements View.OnClickListener {

    private static final int SOURCE_ALBUM = 0;
    private static final int SOURCE_CAMERA = 1;

    private PhotoSourceListener photoSourceListener;
    private View anchorView;

    public PhotoPickPopup(Context context, int width, int height) {
        // Focusable, so the popup takes key events and the back key closes it.
        super(LayoutInflater.from(context).inflate(R.layout.popup_photo_pick, null), width, height, true);
        setOutsideTouchable(true);
        // A background, even a transparent one, is what lets outside touches and the back key
        // close the popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable(0));
        View content = getContentView();
        content.findViewById(R.id.photo_pick_album).setOnClickListener(this);
        content.findViewById(R.id.photo_pick_camera).setOnClickListener(this);
        content.findViewById(R.id.photo_pick_cancel).setOnClickListener(this);
    }

    public void setPhotoSourceListener(PhotoSourceListener listener) {
        this.photoSourceListener = listener;
    }

    /**
     * @param anchorView the popup drops down from this view; null shows it on the parent of showPopup
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * With an anchor set, x and y are offsets from the anchor and parent and gravity are unused;
     * otherwise they place the popup inside parent.
     */
    public void showPopup(View parent, int gravity, int x, int y) {
        if (anchorView != null) {
            showAsDropDown(anchorView, x, y);
        } else {
            showAtLocation(parent, gravity, x, y);
        }
    }

    @Override
    public void onClick(View v) {
        // Closes before reporting, so a listener that opens the camera or gallery does so with the
        // popup already gone.
        dismiss();
        int id = v.getId();
        if (photoSourceListener == null) {
            // Without a listener a tap only closes the popup.
            return;
        }
        if (id == R.id.photo_pick_album) {
            photoSourceListener.onPhotoSourceSelected(SOURCE_ALBUM);
        } else if (id == R.id.photo_pick_camera) {
            photoSourceListener.onPhotoSourceSelected(SOURCE_CAMERA);
        }
    }

    public interface PhotoSourceListener {
        /**
         * @param source 0 album, 1 camera
         */
        void onPhotoSourceSelected(int source);
    }
}
