/*
 * Bridges a RegistrationCallback to a Play services task. A result whose status is unregistered,
 * registered or register error completes the TaskCompletionSource with its registration id and
 * returns true. Other statuses and errors return false and leave the task pending.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

// a listener that resolves a completion source with the registration id
public final class RegistrationResultListener implements RegistrationCallback {
    public final TaskCompletionSource<String> completionSource;

    public RegistrationResultListener(TaskCompletionSource<String> taskCompletionSource) {
        this.completionSource = taskCompletionSource;
    }

    @Override
    public final boolean onError(Exception exception) {
        return false;
    }

    @Override
    public final boolean onRegistrationResult(RegistrationInfo registrationInfo) {
        if (registrationInfo.getStatus() == PushRegistrationState.RegistrationStatus.UNREGISTERED || registrationInfo.getStatus() == PushRegistrationState.RegistrationStatus.REGISTERED || registrationInfo.getStatus() == PushRegistrationState.RegistrationStatus.REGISTER_ERROR) {
            // trySetResult only takes the first result, so a later matching callback does not
            // throw on the completed task.
            completionSource.trySetResult(registrationInfo.registrationId);
            return true;
        }
        return false;
    }
}
