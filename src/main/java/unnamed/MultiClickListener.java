/*
 * Click listener with two actions that both carry an int value. Action 0 asks for location
 * permissions and hands the value to a check-in callback, and action 1 passes the value to a media
 * adapter's click callback.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function1;

import org.weldabex.ui.msg.PanelMediaAdapter;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTOtherOperationActivity;

public final class MultiClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public final int value;

    /**
     * Takes the value first and the action second, an order unlike the fields, so callers can
     * easily swap them.
     */
    public MultiClickListener(int value, int action, Object target) {
        this.action = action;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                Integer dataC = value;
                final KOTOtherOperationActivity targetCI = (KOTOtherOperationActivity) target;
                // The value is boxed and given with the activity to the callback that runs once
                // the location permission request completes.
                targetCI.progressDialog.requestPermissions(PermissionHelper.locationPermissions, new CheckInAction(targetCI, dataC), false);
                return;
            } case 1: {
                final PanelMediaAdapter targetM = (PanelMediaAdapter) target;
                // The view is briefly made unclickable before the callback, which may be unset,
                // receives the value.
                ViewTextHelper.disableClickTemporarily(view);
                Function1 callback = targetM.getOnMediaClickListener();
                if (callback != null) {
                    callback.invoke(value);
                }
                return;
            }
        }
    }
}
