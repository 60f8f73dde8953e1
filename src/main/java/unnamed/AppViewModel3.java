/*
 * Android view model that starts an account reload coroutine and makes a blocking login call to
 * the web server, exposing one integer live data under two fields.
 */
package unnamed;

import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import org.weldabex.api.Buddy;
import org.weldabex.api.WebServerIF;

public final class AppViewModel3 extends AndroidViewModel {
    public final ColorMath events;
    public final PendingLiveData count;
    /**
     * count and mutableCount refer to the same PendingLiveData instance.
     */
    public final PendingLiveData<Integer> mutableCount;
    public final Repository repository = new Repository();

    public AppViewModel3(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "app");
        this.events = new ColorMath();
        PendingLiveData<Integer> pendingLiveData = new PendingLiveData<>();
        this.mutableCount = pendingLiveData;
        this.count = pendingLiveData;
    }

    public final void reload(int i) {
        // Launches the reload job in the view model's scope with this view model and i, and
        // returns at once.
        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(this), null, new DAccountLoginFailureCoroutine(this, i, null), 3);
    }

    public final int loginWithDAccount(String companyId, String uid, String passwordHash, String deviceToken,
                                       boolean keyAppInstalled, Buddy buddy) {
        // Runs the server login on the calling thread, with the device model as the device name,
        // and returns the server's int result.
        return WebServerIF.getInstance(getApplication()).login(companyId, uid, passwordHash, deviceToken, Build.MODEL,
                buddy);
    }

    public static final class Repository {
        public final String getDeviceToken(Context context) {
            // The device token is the UUID from DeviceUtils.
            return DeviceUtils.getDeviceUuid(context);
        }
    }
}
