/*
 * Starts the app up to its main screen and inflates the layout the app registered as Bugly's
 * upgrade dialog. It then calls the app's dialog lifecycle listener with an UpgradeInfo made
 * without running its constructor. Finally it checks the texts the listener put into the view and
 * that the main screen is listed among the screens that may show upgrades.
 */
package com.ralvebex.tech;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvebex.tech.testing.App;
import com.ralvebex.tech.testing.AppTestRunner;
import com.ralvebex.tech.ui.activitys.MainActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class MyApplicationLikeTest {

    /** The upgrade dialog that the app gives Bugly shows the upgrade's title on the main screen. */
    @Test
    public void theUpgradeDialogShowsTheTitleOfTheUpgrade() throws Exception {
        MainActivity main = App.start();
        // A null parent inflates the dialog layout on its own, attached to no window.
        View dialog = LayoutInflater.from(main).inflate(Beta.upgradeDialogLayoutId, null);
        // Bugly makes its UpgradeInfo from its server's answer only; here it is made bare.
        Field field = Unsafe.class.getDeclaredField("theUnsafe");
        field.setAccessible(true);
        // allocateInstance runs no constructor, so every field holds its default and only title is
        // set.
        UpgradeInfo upgrade = (UpgradeInfo) ((Unsafe) field.get(null)).allocateInstance(UpgradeInfo.class);
        upgrade.title = "Version 2.0";

        // Calls the listener as Bugly would once its dialog is created, with the main screen as
        // the activity.
        Beta.upgradeDialogLifecycleListener.onCreate(main, dialog, upgrade);

        assertEquals("OFF-SERVICE", ((TextView) dialog.findViewWithTag("textview")).getText().toString());
        assertEquals("Version 2.0", ((TextView) dialog.findViewWithTag("beta_title")).getText().toString());
        // canShowUpgradeActs holds the activity classes on which upgrade screens may show.
        assertTrue(Beta.canShowUpgradeActs.contains(MainActivity.class));
    }
}
