/*
 * Runs on a worker thread to start a login after a short pause. It keeps the activity and the
 * three credentials given to its constructor, waits 300 ms, reads the device UUID, and then posts
 * a LoginTask2 built from those values to the activity's UI thread. The sleep blocks the thread
 * that runs it, so this task must not be run on the UI thread.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.login.LoginActivity;

public final class LoginDelayTask implements Runnable {
    public final LoginActivity activity;
    public final String fullCompanyId;
    public final String username;
    public final String password;

    public LoginDelayTask(LoginActivity activity, String fullCompanyId, String username, String password) {
        this.activity = activity;
        this.fullCompanyId = fullCompanyId;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        try {
            AppPreferences appPreferences = LoginActivity.accountManager;
            LoginActivity loginActivity = activity;
            Intrinsics.checkNotNullParameter(loginActivity, "this$0");
            String fullCompanyId = this.fullCompanyId;
            Intrinsics.checkNotNullParameter(fullCompanyId, "$fullCompanyId");
            String username = this.username;
            Intrinsics.checkNotNullParameter(username, "$username");
            String password = this.password;
            Intrinsics.checkNotNullParameter(password, "$password");
            // Sleeping here can throw InterruptedException, which the catch rethrows unwrapped
            // through sneakyThrow.
            Thread.sleep(300L);
            // The UUID is read off the UI thread, after the delay.
            String phoneUUID = DeviceUtils.getDeviceUuid(loginActivity);
            Intrinsics.checkNotNullExpressionValue(phoneUUID, "getUUID(...)");
            String finalPhoneUUID = phoneUUID;
            LoginTask2 loginTask = new LoginTask2(loginActivity, fullCompanyId, username, password, finalPhoneUUID);
            // Only the LoginTask2 runs on the UI thread; everything before it ran on the worker
            // thread.
            loginActivity.runOnUiThread(loginTask);
        } catch (Throwable throwable) {
            // The throw keyword satisfies the compiler; sneakyThrow itself always throws, so
            // nothing is ever returned.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions such as InterruptedException without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
