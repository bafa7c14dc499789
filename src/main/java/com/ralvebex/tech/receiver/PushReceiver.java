/*
 * Handles JPush broadcasts. onReceive() logs every intent with its extras flattened by
 * bundleToString(), then branches on the action. Custom messages and received notifications are
 * only logged. When the user opens a notification, the JSON in its extra is parsed into a
 * PushMessageBean, and its jumperpage value is parsed again into a JumperPage. That target either
 * goes to MainActivity in a new task or is acted on through jumpToPage(), depending on
 * AppUtil.needStartMain().
 */
package com.ralvebex.tech.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.bririvan.cc.common.util.AppUtil;
import com.bririvan.cc.common.utils.GsonUtil;
import com.google.gson.Gson;
import com.ralvebex.tech.beans.JumperPage;
import com.ralvebex.tech.beans.PushMessageBean;
import com.ralvebex.tech.event.ChainableBean;
import com.ralvebex.tech.ui.activitys.MainActivity;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 自定义推送接收器
 */
public class PushReceiver extends BroadcastReceiver {

    /**
     * Extra key under which startMainActivity() passes the parsed JumperPage, which may be null.
     */
    public static final String KEY_PUSH_MESSAGE_BEAN = "key_push_message_bean";

    private static final String TAG = "JPush";
    public static int receiveCount = 0;
    private int pendingFlag = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "[PushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        // Actions are compared as literal strings, so any other action, such as a connection
        // change, falls through and is only logged above.
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[PushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d(TAG, "[PushReceiver] 接收到推送下来的通知");
            int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            Log.d(TAG, "[PushReceiver] 接收到推送下来的通知的ID: " + notificationId);
            bundle.getString("cn.jpush.android.EXTRA");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d(TAG, "[PushReceiver] 用户点击打开了通知");

            handleOpenedNotification(context.getApplicationContext(), bundle);

        }
    }

    /**
     * @Description: 向总线post一个需要更新订单列表的event
     */
    private void postOrderListUpdate() {
        EventBus.getDefault().post(new ChainableBean().setTitle("action_order_list_update"));
    }


    /**
     * @Description: 处理点击通知之后的消息
     */
    private void handleOpenedNotification(Context context, Bundle bundle) {
        String msg = bundle.getString("cn.jpush.android.EXTRA");
        Gson gson = GsonUtil.getGson();
        // Gson returns null for a null extra, so a notification without extra data reaches the
        // branches below with a null JumperPage.
        PushMessageBean pushMessageBean = gson.fromJson(msg, PushMessageBean.class);

        if (AppUtil.needStartMain(context)) {
            // The jumperpage value is decoded in a second pass, with the same Gson instance, into
            // a JumperPage.
            startMainActivity(context, pushMessageBean == null ? null : gson.fromJson(pushMessageBean.getJumperpage(), JumperPage.class));
        } else {
            jumpToPage(context, pushMessageBean == null ? null : gson.fromJson(pushMessageBean.getJumperpage(), JumperPage.class));
        }

    }


    /**
     * @Description: 跳转到需指定的页面
     */
    public static void jumpToPage(Context context, JumperPage beanFormServer) {
        // A null target, from missing push data, is ignored; otherwise the work is handed to
        // JumperPage.jumperInReceiver().
        if (beanFormServer != null)
            beanFormServer.jumperInReceiver(context);
    }


    /**
     * @Description: 从接收器启动Activity
     */
    private void startMainActivity(Context context, JumperPage pushMessageBean) {

        Intent mainIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        mainIntent.putExtra(KEY_PUSH_MESSAGE_BEAN, pushMessageBean);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, which has no task of its own.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(mainIntent);

    }


    // 拼接所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // NOTIFICATION_ID is read as an int, CONNECTION_CHANGE as a boolean and every other plain
        // key as a string. The EXTRA JSON is expanded key by key, so an extra of {"a":"1"} adds
        // the line key:cn.jpush.android.EXTRA, value: [a - 1].
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty extra is logged and skipped instead of parsed. A JSON parse error only
                // logs, so the other bundle keys still appear in the result.
                if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
