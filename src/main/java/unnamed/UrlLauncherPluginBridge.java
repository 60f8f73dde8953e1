/*
 * Connects a UrlLauncher to the channel API and keeps its activity reference in step with attach
 * and detach events. unregister creates the launcher from the request context and installs it on
 * the request's listener; register removes the API handler and drops the launcher. Attach and
 * reattach set the launcher's activity, and both detach calls clear it; each of these logs and
 * does nothing when no launcher exists.
 */
package unnamed;

import android.util.Log;

public final class UrlLauncherPluginBridge implements ServiceRegistry, ActivityAware {
    public UrlLauncher urlLauncher;

    @Override
    public final void attachToActivity(ActivityBinding activityBinding) {
        UrlLauncher urlLauncher = this.urlLauncher;
        if (urlLauncher == null) {
            Log.wtf("UrlLauncherPlugin", "urlLauncher was never set.");
            return;
        }
        // The binding must be an ActivityBindingImpl.Holder; any other implementation fails the
        // cast.
        urlLauncher.activity = ((ActivityBindingImpl.Holder) activityBinding).activity;
    }

    @Override
    public final void detachFromActivityForConfigChanges() {
        detachFromActivity();
    }

    @Override
    public final void detachFromActivity() {
        UrlLauncher urlLauncher = this.urlLauncher;
        if (urlLauncher == null) {
            Log.wtf("UrlLauncherPlugin", "urlLauncher was never set.");
            return;
        }
        urlLauncher.activity = null;
    }

    @Override
    public final void register(ServiceRegistry.RegistrationRequest registrationRequest) {
        if (this.urlLauncher == null) {
            Log.wtf("UrlLauncherPlugin", "Already detached from the engine.");
        } else {
            ChannelRegistry.setUpUrlLauncherApi(registrationRequest.listener, null);
            this.urlLauncher = null;
        }
    }

    @Override
    public final void reattachToActivityForConfigChanges(ActivityBinding activityBinding) {
        attachToActivity(activityBinding);
    }

    @Override
    public final void unregister(ServiceRegistry.RegistrationRequest registrationRequest) {
        UrlLauncher urlLauncher = new UrlLauncher(registrationRequest.context);
        this.urlLauncher = urlLauncher;
        ChannelRegistry.setUpUrlLauncherApi(registrationRequest.listener, urlLauncher);
    }
}
