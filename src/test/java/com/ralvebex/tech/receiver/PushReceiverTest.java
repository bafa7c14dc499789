/*
 * Sends the notification-opened broadcast the push service would send, with given extra data, and
 * checks which screens the app starts in answer. Those screens are opened and driven through App's
 * wait helpers.
 */
package com.ralvebex.tech.receiver;

import android.content.Intent;

import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.ralvebex.tech.ui.activitys.producets.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

@RunWith(AppTestRunner.class)
public class PushReceiverTest {

    @Test
    public void anOpenedNotificationWithAProductPageOpensThatProduct() {
        // the app not showing any screen
        open("{\"msgType\":1,\"jumperpage\":\"{\\\"type\\\":\\\"product\\\",\\\"id\\\":\\\"1001\\\"}\"}");

        App.waitForActivity(MainActivity.class);   // no screen alive: the receiver goes through the main screen
        // The product screen is taken after the main screen, and the wait holds until its view
        // tree shows the expected product name.
        final ProductDetailActivity product = App.waitForActivity(ProductDetailActivity.class);
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return App.texts(product.getWindow().getDecorView()).contains("真丝印花连衣裙");
            }
        });
    }

    @Test
    public void anOpenedNotificationWithoutExtraDataOpensTheMainScreen() {
        // An empty extra names no page, so only the main screen is expected.
        open("");

        App.waitForActivity(MainActivity.class);
    }

    /** What the push service broadcasts to the app when the user opens a notification with this extra data. */
    private static void open(String extra) {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        opened.addCategory(App.app().getPackageName());
        opened.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        opened.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        // Sent through the application, so receivers registered for this action and category get
        // it when the waits that follow let the looper run.
        App.app().sendBroadcast(opened);
    }
}
