/*
 * Resets process-wide state after every Robolectric test. For each class named in PROCESS_STATE,
 * every static field that is not final goes back to null, or to 0 if it is an int, and Butter
 * Knife's click debouncer is switched back on. Any reflection failure, such as a class missing
 * from the classpath, stops the run as an IllegalStateException.
 */
package com.ralvebex.tech.testing;

import org.robolectric.DefaultTestLifecycle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Robolectric keeps one class loader for many tests, so the app's static state would outlive the
 * test that made it. After each test the singletons and static flags below are cleared, so that
 * the next test starts as a fresh process would.
 */
public class AppTestLifecycle extends DefaultTestLifecycle {

    private static final String[] PROCESS_STATE = {
            "com.ralvebex.tech.manager.UserManager",
            "com.ralvebex.tech.manager.BrandManager",
            "com.ralvebex.tech.manager.CountryManager",
            "com.ralvebex.tech.manager.CartManager",
            "com.ralvebex.tech.manager.ConditionFilterManager",
            "com.ralvebex.tech.manager.ImageSaver",
            "com.ralvebex.tech.manager.location.LocationManager",
            "com.ralvebex.tech.manager.permission.PermissionManager",
            "com.ralvebex.tech.manager.AppConfigManager",
            "com.bririvan.cc.common.manager.CountDownManager",
            "com.bririvan.cc.common.manager.StatusManager",
            "com.bririvan.cc.common.manager.AppLifecycleManager",
            "com.bririvan.cc.common.http.HttpClient",
            "com.bririvan.cc.common.upload.FileUploader",
            "com.bririvan.cc.common.view.dialog.LoadingDialog",
            "org.greenrobot.eventbus.EventBus",
    };

    @Override
    public void afterTest(Method method) {
        super.afterTest(method);
        try {
            for (String name : PROCESS_STATE) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Finals are skipped because they cannot be reassigned. A non-final static of
                    // another primitive type, such as a long or a boolean, would make set throw
                    // IllegalArgumentException, and nothing here catches it. So the listed classes
                    // may hold only int or reference statics that are not final.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                        field.setAccessible(true);
                        field.set(null, field.getType() == int.class ? (Object) 0 : null);
                    }
                }
            }
            // The debouncer turns this static flag off on a click and back on in a posted task.
            // Forcing it on keeps a task still pending at the end of one test from swallowing the
            // next test's first click.
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
