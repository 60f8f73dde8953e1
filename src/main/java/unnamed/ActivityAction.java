/*
 * Runs one of three actions chosen by the int passed in, casting the shared context to the type
 * that action needs, so a wrong pairing fails with ClassCastException. Action 0 signs the user out
 * from the PIN screen: it wipes local data, sets the logout flag, logs out on the server, stops
 * background services, and clears cookies and the session before it opens login. Action 1 loads
 * the next page of tasks, and any other value fetches the user's profile.
 */
package unnamed;

import android.content.ContextWrapper;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.me.PinCodeValidateActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.ui.TaskForwardActivity;

public final class ActivityAction implements Runnable {
    public final int action;
    public final ContextWrapper context;

    public ActivityAction(ContextWrapper contextWrapper, int i) {
        this.action = i;
        this.context = contextWrapper;
    }

    @Override
    public final void run() {
        ContextWrapper contextWrapper = this.context;
        switch (action) {
            case 0: {
                PinCodeValidateActivity pinCodeValidateActivity = (PinCodeValidateActivity) contextWrapper;
                ManageAccountsActivity.deleteAllLocalData(pinCodeValidateActivity, true);
                AppPreferences.setLogoutState(true);
                WebServerIF.getInstance(pinCodeValidateActivity).logout();
                ManageAccountsActivity.stopBackgroundServices(pinCodeValidateActivity);
                ManageAccountsActivity.clearCookies(pinCodeValidateActivity);
                AppPreferences.getInstance(pinCodeValidateActivity).clearSession();
                AppPreferences preferences = LoginActivity.accountManager;
                // Login opens last, after every local and server session step has run.
                LoginActivity.LoginLauncher.start(pinCodeValidateActivity, null);
                return;
            }

            case 1: {
                WebServerIF webServer = WebServerIF.getInstance();
                TaskForwardActivity taskForwardActivity = (TaskForwardActivity) contextWrapper;
                taskForwardActivity.userApi.getClass();
                // Only a result of 0 advances page and appends the tasks fetched for the
                // activity's cursor; any other result leaves the list unchanged and sends no
                // message.
                if (webServer.getTaskList(0L) == 0) {
                    taskForwardActivity.page++;
                    taskForwardActivity.tasks.addAll(taskForwardActivity.api.getTasks(taskForwardActivity.cursor));
                    // The empty message with what 0 tells the activity's handler that tasks were
                    // added.
                    taskForwardActivity.messageHandler.sendEmptyMessage(0);
                    return;
                }
                return;
            }

            // Every other action value needs the context to be the WeldaBexApplication.
            default: {
                WeldaBexApplication weldaBexApplication = WeldaBexApplication.instance;
                WebServerIF webServer = ((WeldaBexApplication) contextWrapper).getChatApi();
                WeldaBexApplication.settingsManager.getClass();
                webServer.getMyProfile();
                return;
            }
        }
    }
}
