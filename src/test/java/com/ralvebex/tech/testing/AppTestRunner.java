/*
 * Starts one StandInServer for the whole JVM run and publishes its address in the system property
 * app.server.url, which every class loader shares. It also installs AppTestLifecycle for clean-up
 * and keeps the server classes outside Robolectric's sandbox loader.
 */
package com.ralvebex.tech.testing;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.TestLifecycle;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StandInServer;

/**
 * Runs the app under Robolectric with the stand-in server started once for the whole run and the
 * setting {@code app.server.url} pointing the app at it. The server lives outside the sandbox, so
 * that every test class talks to the same one.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static StandInServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        // Starting the server here sets the property before any test of this class can read it.
        server();
    }

    /**
     * Starts the server only on the first call; synchronized so that two runners built at once
     * cannot start two servers.
     */
    public static synchronized StandInServer server() {
        if (server == null) {
            server = StandInServer.start();
            System.setProperty("app.server.url", server.url());
        }
        return server;
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return AppTestLifecycle.class;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without these exclusions each sandbox would load its own copy of AppTestRunner, with
        // server still null. Then AppTestRunner.server() called inside a test would start a second
        // server that the app is not pointed at.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }
}
