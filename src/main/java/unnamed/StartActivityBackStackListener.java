/*
 * Listens to the start activity's fragment back stack and, whenever the stack changes while any
 * fragment is present, asks the application class to refresh its screen-capture flag.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.ui.StartActivity;

/**
 * Of the three callbacks, only onBackStackChanged acts; the other two are deliberate no-ops.
 */
public final class StartActivityBackStackListener implements FragmentManager.OnBackStackChangedListener {
    public final StartActivity activity;

    public StartActivityBackStackListener(StartActivity startActivity) {
        this.activity = startActivity;
    }

    public final void onBackStackChangeStarted(Fragment fragment, boolean z) {
    }

    public final void onBackStackChangeCommitted(Fragment f, boolean z) {
    }

    @Override
    public final void onBackStackChanged() {
        boolean z = StartActivity.running;
        StartActivity startActivity = this.activity;
        // The captured activity must be non-null, or the Kotlin intrinsic check throws.
        Intrinsics.checkNotNullParameter(startActivity, "this$0");
        FragmentManager supportFragmentManager = startActivity.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        List<Fragment> fragments = supportFragmentManager.getFragments();
        Intrinsics.checkNotNullExpressionValue(fragments, "getFragments(...)");
        // An empty fragment list skips the refresh entirely.
        if (!fragments.isEmpty()) {
            // The app field is only checked for initialization: when it is unset, an exception
            // naming mApp is thrown; the refresh itself is a static call that does not read the
            // field.
            if (startActivity.app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mApp");
                throw null;
            }
            WeldaBexApplication.updateScreenCaptureFlag();
        }
    }
}
