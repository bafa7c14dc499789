/*
 * Starts ServerTimeService whenever the device clock is set or the time zone changes; every other
 * action is ignored.
 */
package com.ralvebex.tech.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bririvan.cc.common.utils.Logger;
import com.ralvebex.tech.service.ServerTimeService;

/**
 * @Description: 本地时间, 时区广播接收器
 */

public class ServerTimeReceiver extends BroadcastReceiver {

    private static final String ACTION_TIMEZONE_CHANGED = "android.intent.action.TIMEZONE_CHANGED";
    private static final String ACTION_TIME_SET = "android.intent.action.TIME_SET";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // TextUtils.equals accepts a null action, which matches neither constant. The service is
        // started with a fresh intent that carries no extras.
        if (TextUtils.equals(action, ACTION_TIME_SET)
                || TextUtils.equals(action, ACTION_TIMEZONE_CHANGED)) {
            // 启动服务
            Logger.log("devlog","ServerTimeReceiver=="+action);
            context.startService(new Intent(context, ServerTimeService.class));
        }
    }
}
