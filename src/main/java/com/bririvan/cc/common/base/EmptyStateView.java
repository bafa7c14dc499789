/*
 * Drives an empty-page panel. attachView looks up a message text, a button, a network-settings
 * link and an icon inside an inflated layout, and the setters then fill, show or hide each of
 * them. configure fills every part in one call, and showMessage uses it with a fixed icon and no
 * button or link. The icon also serves as a spinner: showLoading hides the message and spins the
 * icon with one cached rotation, and hideLoading hides the icon and stops it. attachView must run
 * before the setters, because they use the looked-up views directly.
 */
package com.bririvan.cc.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvan.cc.R;
import com.bririvan.cc.common.utils.LayoutParamsUtil;

public class EmptyStateView {
    /**
     * Set only by attachView when it is given a non-null view. While it is null, show, hide,
     * configure and clearViews do nothing.
     */
    private View rootView;
    private Context context;
    private TextView messageView;
    private TextView buttonView;
    private TextView settingNetView;
    private ImageView iconView;

    private boolean isLoading = false;
    /**
     * Built once by createRotateAnimation and reused by each showLoading. stopRotation cancels it
     * but keeps the reference.
     */
    private Animation rotateAnimation;

    public EmptyStateView(Context context) {
        this.context = context;
    }

    /**
     * A null root is ignored, and every view field keeps its previous value. findViewById returns
     * null for an id that is not in the layout, and the setter that uses that field would then
     * throw.
     */
    public void attachView(View root) {
        if (!LayoutParamsUtil.isNull(root)) {
            rootView = root;
            messageView = (TextView) rootView.findViewById(R.id.msg);
            settingNetView = (TextView) rootView.findViewById(R.id.settingNet);
            buttonView = (TextView) rootView.findViewById(R.id.btn);
            iconView = (ImageView) rootView.findViewById(R.id.icon);
        }
    }

    /**
     * Only makes the root visible. The text, button and icon keep whatever the setters or
     * configure last gave them.
     */
    public void show(String message, View.OnClickListener listener) {
        if (!LayoutParamsUtil.isNull(rootView)) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (!LayoutParamsUtil.isNull(rootView)) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * The message view is made visible whatever the text is.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        messageView.getMeasuredHeight();
    }

    /**
     * message is a string resource id.
     */
    public void setMessage(int message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    public void setButtonText(String message) {
        buttonView.setText(message);

    }

    public void setButtonText(int resId) {
        buttonView.setText(resId);
    }

    /**
     * Setting a listener also reveals the button, so configure shows the button only when it is
     * given a listener.
     */
    public void setButtonClickListener(View.OnClickListener listener) {
        buttonView.setOnClickListener(listener);
        buttonView.setVisibility(View.VISIBLE);
    }

    public void setButtonVisibility(int visibility) {
        buttonView.setVisibility(visibility);
    }

    /**
     * For VISIBLE the link gets a listener that opens system settings. Any other value removes the
     * listener, so a hidden link cannot start an activity.
     */
    public void setSettingNetVisibility(int visibility) {
        settingNetView.setVisibility(visibility);
        if (visibility == View.VISIBLE)
            settingNetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Above API level 10 the general settings screen is opened through its action.
                    // At level 10 and below, the WirelessSettings activity of the
                    // com.android.settings package is named directly.
                    if (Build.VERSION.SDK_INT > 10)
                        intent = new Intent(Settings.ACTION_SETTINGS);
                    else {
                        intent = new Intent();
                        intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
                    }
                    context.startActivity(intent);
                }
            });
        else
            settingNetView.setOnClickListener(null);
    }

    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * The icon shows its last image, rotating, while the message is hidden. The button and the
     * settings link are left as they are.
     */
    public void showLoading() {
        isLoading = true;
        iconView.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        startRotation();
    }

    /**
     * After its first call, createRotateAnimation returns the cached instance, so a repeated
     * showLoading restarts the same animation.
     */
    private void startRotation() {
        rotateAnimation = createRotateAnimation();
        iconView.startAnimation(rotateAnimation);
    }

    public void hideLoading() {
        isLoading = false;
        iconView.setVisibility(View.GONE);
        stopRotation();
    }

    /**
     * Detaches the animation from the icon and then cancels it. The instance is kept and restarted
     * by the next showLoading.
     */
    private void stopRotation() {
        iconView.clearAnimation();
        if (rotateAnimation != null)
            rotateAnimation.cancel();
    }

    private Animation createRotateAnimation() {

        if (rotateAnimation == null) {
            // Turns from 360 to 0 degrees about the icon's centre, 0.5 of its own width and
            // height, so the icon spins counter-clockwise.
            rotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // One full turn every 1500 ms at constant speed, repeated until it is cancelled.
            rotateAnimation.setDuration(1500);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }

        return rotateAnimation;
    }

    /**
     * With a null root the whole call does nothing. Example: configure(icon, "No data", null,
     * null, false) shows the icon and message and hides the button and the settings link. Passing
     * a listener shows the button instead, and needNetOpen true shows the link.
     */
    public void configure(int resId, String message, String buttonString, View.OnClickListener listener, boolean needNetOpen) {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            setIconResource(resId);
            setMessage(message);
            setButtonText(buttonString);
            if (listener == null)
                setButtonVisibility(View.GONE);
            else
                setButtonClickListener(listener);
            // needNetOpen true maps to VISIBLE, which also attaches the listener that opens
            // settings.
            setSettingNetVisibility(!needNetOpen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Uses the base_ic_empty mipmap as the icon, with no button and no settings link.
     */
    public void showMessage(String message) {
        configure(R.mipmap.base_ic_empty, message, null, null, false);
    }

    /**
     * The root must be a ViewGroup, or the cast throws. Only the root's children are removed, and
     * the view fields keep their references.
     */
    public void clearViews() {
        if (rootView != null) {
            ((ViewGroup) rootView).removeAllViews();
        }
    }
}
