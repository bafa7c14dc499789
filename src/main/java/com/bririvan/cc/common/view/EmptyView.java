/*
 * Centred vertical layout for empty and loading pages, filled from an inflated layout that holds
 * an icon, a message, a network-settings link and an action button. Setters change each part in
 * place; nothing is reset between uses, so a caller switching states sets every part it needs.
 * startLoading spins the icon and stopLoading stops it.
 */
package com.bririvan.cc.common.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bririvan.cc.R;

/**
 * 空页面 / 加载页面：图标、提示文字、设置网络入口和一个按钮。
 * startLoading 让图标转动，stopLoading 停止。
 */
public class EmptyView extends LinearLayout {

    private ImageView iconView;
    private TextView messageView;
    private TextView netView;
    private TextView buttonView;
    private Animation loadingAnimation;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The layout's children are attached to this view, so the findViewById calls below look
        // inside it.
        inflate(getContext(), R.layout.base_empty_view_content, this);
        iconView = (ImageView) findViewById(R.id.empty_icon);
        messageView = (TextView) findViewById(R.id.empty_message);
        netView = (TextView) findViewById(R.id.empty_net);
        buttonView = (TextView) findViewById(R.id.empty_button);
        netView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // The view's context may not be an activity, and starting an activity from another
                // context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    /**
     * 设置网络入口的可见性
     */
    public void setNetVisibility(int visibility) {
        netView.setVisibility(visibility);
    }

    public void setButtonVisibility(int visibility) {
        // Takes View.VISIBLE, INVISIBLE or GONE.
        buttonView.setVisibility(visibility);
    }

    public void setButtonClickListener(OnClickListener listener) {
        buttonView.setOnClickListener(listener);
        // Setting a listener also shows the button; hiding it afterwards takes
        // setButtonVisibility.
        buttonView.setVisibility(View.VISIBLE);
    }

    public void setButtonText(String text) {
        buttonView.setText(text);
    }

    public void startLoading() {
        // The animation is built on the first call and reused afterwards.
        if (loadingAnimation == null) {
            // Turns the icon a full circle around its own centre.
            loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // One turn per second without end, and a linear interpolator keeps the speed even
            // instead of slowing at each turn.
            loadingAnimation.setDuration(1000);
            loadingAnimation.setRepeatCount(Animation.INFINITE);
            loadingAnimation.setInterpolator(new LinearInterpolator());
        }
        iconView.startAnimation(loadingAnimation);
    }

    public void stopLoading() {
        // Clearing the animation leaves the icon at its normal, unrotated position.
        iconView.clearAnimation();
    }
}
