/*
 * Drives app start-up in Robolectric through AppTestRunner. One test launches to the main screen,
 * checks its four tab labels and checks that no toast appears. A second reruns the host check and
 * checks that a later success starts no second main screen. A third points the server URL at a
 * failing address and checks that the splash stays put. The last two listen on StatusManager,
 * whose callback carries the host check's result, and wait for a report before asserting. The
 * third restores the URL property afterwards.
 */
package com.ralvebex.tech.ui.activitys;

import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;

import android.content.Intent;

import com.bririvan.cc.common.manager.StatusManager;
import com.ralvebex.tech.manager.AppConfigManager;
import com.ralvebex.tech.service.HostParseService;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheMainScreenWithItsFourTabs() {
        MainActivity main = App.start();
        assertTrue(App.texts(main.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("首页", "精选", "购物袋", "我的")));
        // The analytics library starts in the background; its start must not show a toast.
        final long end = System.currentTimeMillis() + 3000;
        // The wait ends at the first toast or at the 3000 ms deadline, so a toast that comes
        // anywhere in that window still fails the next assertion.
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0 || System.currentTimeMillis() > end;
            }
        });
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLaterHostAnswerDoesNotOpenTheMainScreenAgain() {
        App.start();
        // A one-element array, because the anonymous listener can only capture final locals; it
        // becomes true only on a successful report, so the wait below ends only on success.
        final boolean[] reported = new boolean[1];
        StatusManager.getInstance(App.app()).addListener(new StatusManager.OnStatusChangedListener() {
            @Override
            public void onStatusChanged(boolean isSuccess) {
                reported[0] = isSuccess;
            }
        });
        // the host check runs again, as a restarted service would, and succeeds
        Robolectric.buildIntentService(HostParseService.class, new Intent(App.app(), HostParseService.class)).create().handleIntent();
        App.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reported[0];
            }
        });
        // Gives any activity start that the success could trigger time to happen; the loop then
        // drains every queued start and fails on one for MainActivity.
        App.idle(1000);
        Intent next;
        while ((next = shadowOf(App.app()).getNextStartedActivity()) != null) {
            assertFalse(MainActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    @Test
    public void splashDoesNotMoveOnWhileTheHostCheckFails() {
        String serverUrl = System.getProperty("app.server.url");
        System.setProperty("app.server.url", "http://127.0.0.1:1/");
        try {
            // Runs after the property change and before the splash starts.
            AppConfigManager.getInstance(App.app()).configureEnvironment();
            // Index 0 records that any report came and index 1 holds its success value, so the
            // wait ends on a failure report too.
            final boolean[] reported = new boolean[2];
            StatusManager.getInstance(App.app()).addListener(new StatusManager.OnStatusChangedListener() {
                @Override
                public void onStatusChanged(boolean isSuccess) {
                    reported[0] = true;
                    reported[1] = isSuccess;
                }
            });
            Robolectric.buildActivity(WelcomeActivity.class,
                    App.app().getPackageManager().getLaunchIntentForPackage(App.app().getPackageName())).setup();
            App.runStartedServices();
            App.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return reported[0];
                }
            });
            App.idle(5000);
            assertFalse(reported[1]);
            Intent next = shadowOf(App.app()).getNextStartedActivity();
            assertNull(next);
        } finally {
            System.setProperty("app.server.url", serverUrl);
        }
    }
}
