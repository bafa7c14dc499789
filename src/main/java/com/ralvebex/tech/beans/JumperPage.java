/*
 * Turns a page descriptor into the matching activity. jumper picks the target by type, and
 * jumperInReceiver wraps a context that is not an activity so that the same start calls work from
 * a receiver.
 */
package com.ralvebex.tech.beans;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.ralvebex.tech.ui.activitys.order.OrderDetailActivity;
import com.ralvebex.tech.ui.activitys.producets.ProductDetailActivity;
import com.ralvebex.tech.ui.activitys.webview.WebviewActivity;

import java.io.Serializable;

/**
 * The page a push message or a message tag names: {"type":"product"|"order"|"web", "id":..., "url":...}.
 */
public class JumperPage implements Serializable {

    public static final String TYPE_PRODUCT = "product";
    public static final String TYPE_ORDER = "order";
    public static final String TYPE_WEB = "web";

    private String type;
    private String id;
    private String url;

    /** Opens the page from an activity. */
    public void jumper(Context context) {
        // Product and order use id, while web uses url. An unknown or null type opens nothing.
        if (TYPE_PRODUCT.equals(type)) {
            ProductDetailActivity.start(context, id);
        } else if (TYPE_ORDER.equals(type)) {
            OrderDetailActivity.start(context, id);
        } else if (TYPE_WEB.equals(type)) {
            WebviewActivity.start(context, url);
        }
    }

    /** Opens the page from a receiver's context, where an activity needs a task of its own. */
    public void jumperInReceiver(Context context) {
        if (context instanceof Activity) {
            jumper(context);
            return;
        }
        // Every startActivity made on this wrapper adds FLAG_ACTIVITY_NEW_TASK, which Android
        // requires when an activity is started from outside an activity.
        jumper(new ContextWrapper(context) {
            @Override
            public void startActivity(Intent intent) {
                super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
