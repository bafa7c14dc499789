/*
 * Checks that a time-zone change makes the app compute a new server-time offset. An offset of one
 * hour is stored, the broadcast is sent, and the service the receiver asked for is run by hand.
 * The current time the app then derives is compared with the timestamp the test server reports.
 */
package com.ralvebex.tech.receiver;

import android.content.Intent;

import com.bririvan.cc.common.utils.PreferenceUtils;
import com.ralvebex.tech.service.ServerTimeService;
import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class ServerTimeReceiverTest {

    @Test
    public void aTimeZoneChangeBringsAFreshServerTimeOffset() {
        // 3600 * 1000L is one hour in milliseconds; the wait below accepts any other value as the
        // new offset.
        PreferenceUtils.saveTimeOffset(App.app(), 3600 * 1000L);   // an offset an hour off, from before the change
        App.app().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        // idle(0) runs the main looper's work that is already due, which delivers the broadcast to
        // the receiver.
        App.idle(0);

        // the receiver asked Android to start the server-time service: run it as Android would
        Intent started = shadowOf(App.app()).getNextStartedService();
        assertEquals(ServerTimeService.class.getName(), started.getComponent().getClassName());
        // The shadow only records the start request, so the service is created and given one start
        // command, with flags 0 and start id 1.
        Robolectric.buildService(ServerTimeService.class, started).create().startCommand(0, 1);
        App.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return PreferenceUtils.getServerTimeOffset(App.app()) != 3600 * 1000L;
            }
        });
        // The server's timestamp is in seconds; multiplying by 1000 gives milliseconds to compare
        // with getCurrentTime.
        long server = App.post("global/init", "{}").get("timestamp").getAsLong() * 1000L;
        // The 5000 ms allowance covers the time between the two readings.
        assertTrue(Math.abs(PreferenceUtils.getCurrentTime(App.app()) - server) < 5000);
    }
}
