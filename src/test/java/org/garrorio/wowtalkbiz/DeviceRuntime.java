package org.garrorio.wowtalkbiz;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * What the Android runtime sets up in an app's process before its Application starts: a default
 * uncaught-exception handler, which the handlers the app installs (Crashlytics', the crash handler's
 * provider) hand on to. Here it prints the exception, as the JVM does when it has none.
 */
public final class DeviceRuntime extends RunListener {
    @Override
    public void testRunStarted(Description description) {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            e.printStackTrace();
        });
    }
}
