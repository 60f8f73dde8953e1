/*
 * Runnable that starts a login submission. run takes the company id, username, password and IMEI
 * given to the constructor, checks DeviceUtils.isKeyAppInstalled on the activity, and launches a
 * LoginSubmitBlock in the coroutine scope of the activity's LoginViewModel.
 */
package unnamed;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.login.LoginActivity;

public final class LoginTask2 implements Runnable {
    public final LoginActivity activity;
    public final String fullCompanyId;
    public final String username;
    public final String password;
    public final String imei;

    public LoginTask2(LoginActivity activity, String fullCompanyId, String username, String password, String imei) {
        this.activity = activity;
        this.fullCompanyId = fullCompanyId;
        this.username = username;
        this.password = password;
        this.imei = imei;
    }

    @Override
    public final void run() {
        AppPreferences manager = LoginActivity.accountManager;
        LoginActivity activity = this.activity;
        String fullCompanyId = this.fullCompanyId;
        String username = this.username;
        String password = this.password;
        String imei = this.imei;
        // Evaluated on every run, so the flag reflects the device at the time of submission rather
        // than at construction.
        boolean hasKeyApp = DeviceUtils.isKeyAppInstalled(activity);
        LoginViewModel vm = activity.getViewModel();
        CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(vm), null, new LoginSubmitBlock(vm, fullCompanyId, username, password, imei, hasKeyApp, null), 3);
    }
}
