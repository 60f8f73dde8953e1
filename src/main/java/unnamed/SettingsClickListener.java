/*
 * Handles a click by casting the stored object to the type its kind needs and acting on it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.garrorio.wowtalkbiz.WeldaBexApplication;

/**
 * kind 0 cancels a confirm dialog. Any other kind opens the system app-details settings, so
 * `context` must then be a WeldaBexApplication.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object context;

    public SettingsClickListener(Object context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Object context = this.context;
        switch (kind) {
            case 0:
                ((Dialog) context).cancel();
                return;
            default:
                WeldaBexApplication application = WeldaBexApplication.instance;
                // This cast only supplies the package name; the activity is started from
                // AppContext.getAppContext().
                WeldaBexApplication weldaBexApplication = (WeldaBexApplication) context;
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // NEW_TASK is required because the intent is started from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The URI takes the form package:<package name>, so the settings screen opens on
                // this app's details.
                intent.setData(Uri.fromParts("package", weldaBexApplication.getPackageName(), null));
                Context appContext = AppContext.getAppContext();
                appContext.startActivity(intent);
                return;
        }
    }
}
