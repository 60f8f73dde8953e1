/*
 * Starts a location permission request from the KOT main screen on click, passing the outcome to a
 * PermissionCallback2 built from the activity and this listener's index.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;

public final class PermissionRequestClickListener implements View.OnClickListener {

    public final KOTMainActivity activity;
    public final int index;

    public PermissionRequestClickListener(KOTMainActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        int unsetCode = KOTMainActivity.UNSET_CODE;
        KOTMainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        PermissionHelper permissionRequester = mainActivity.attendanceHelper;
        // The helper is late-initialised and reported as mPermUtil; clicking before it is set
        // throws.
        if (permissionRequester == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPermUtil");
            throw null;
        }
        permissionRequester.requestPermissions(PermissionHelper.locationPermissions, new PermissionCallback2(mainActivity, index), false);
    }
}
