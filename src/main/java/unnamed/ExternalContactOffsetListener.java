/*
 * Listens to the app bar's vertical offset in ExternalContactActivity. Whenever the bar is not
 * fully collapsed, it hides the empty-state image and posts a MultiTaskRunnable to the bar.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.appbar.AppBarLayout;

import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;

public final class ExternalContactOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    public final ExternalContactActivity activity;

    public ExternalContactOffsetListener(ExternalContactActivity externalContactActivity) {
        this.activity = externalContactActivity;
    }

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int i2 = ExternalContactActivity.DEFAULT_STATE;
        ExternalContactActivity externalContactActivity = this.activity;

        Intrinsics.checkNotNullParameter(externalContactActivity, "this$0");

        // Fully collapsed means the absolute offset equals the total scroll range, e.g. offset
        // -240 with a range of 240. Any other offset, such as -100, takes this branch.
        if (appBarLayout == null || Math.abs(i) != appBarLayout.getTotalScrollRange()) {
            ListScreenBinding listScreenBinding = externalContactActivity.mBinding;
            // mBinding is a lateinit property, so reaching this point before it is set throws
            // instead of continuing.
            if (listScreenBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            listScreenBinding.emptyImage.setVisibility(View.GONE);
            appBarLayout.post(new MultiTaskRunnable(7, appBarLayout, externalContactActivity));
        }
    }
}
