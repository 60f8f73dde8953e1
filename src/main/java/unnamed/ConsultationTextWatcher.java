/*
 * Text watcher shared by two screens and switched by mode: mode 0 checks the consultation detail
 * field on each change, and any other mode refreshes the login activity's buttons. The activity is
 * cast inside onTextChanged, so the mode and the activity type must match or the cast throws. In
 * mode 0, beforeTextChanged and afterTextChanged only null-check their argument. The work is in
 * onTextChanged, which reads the binding three times and throws if it is not yet set.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.consult.ConsultationActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.ui.BaseActivity;

public final class ConsultationTextWatcher implements TextWatcher {
    public final BaseActivity activity;
    /**
     * 0 selects the consultation detail check; every other value selects the login button refresh.
     */
    public final int mode;

    public ConsultationTextWatcher(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.activity = baseActivity;
    }

    private final void beforeTextChanged$lambda$0(int i, int i2, int i3, CharSequence charSequence) {
    }

    private final void afterTextChanged$lambda$2(Editable editable) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(editable, "s");
                return;
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(charSequence, "s");
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        BaseActivity baseActivity = this.activity;
        switch (this.mode) {
            case 0: {
                Intrinsics.checkNotNullParameter(charSequence, "s");
                ConsultationActivity consultationActivity = (ConsultationActivity) baseActivity;
                ConsultationActivityBinding part1Binding = consultationActivity.mBinding;
                if (part1Binding != null) {
                    // Length 0 and any length over 2000 both count as an empty description: 0
                    // gives true, 2000 gives false, 2001 gives true.
                    consultationActivity.setDescriptionEmpty(part1Binding.consultDetailEt.length() > 2000 || part1Binding.consultDetailEt.length() == 0);
                    // Called on every change, after the empty flag has been updated.
                    consultationActivity.updateTitleAction();
                    ConsultationActivityBinding part1Binding2 = consultationActivity.mBinding;
                    if (part1Binding2 != null) {
                        Context context = consultationActivity.context;
                        // The activity's context must be set before any text changes, or this
                        // throws.
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        Resources resources = context.getResources();
                        ConsultationActivityBinding part1Binding3 = consultationActivity.mBinding;
                        if (part1Binding3 != null) {
                            // The divider turns red only above 2000 characters, so an empty field
                            // keeps divider_color even though it counts as empty. For example,
                            // 2001 gives red and 0 gives divider_color.
                            part1Binding2.detailDivider.setBackgroundColor(resources.getColor(part1Binding3.consultDetailEt.length() > 2000 ? R.color.red : R.color.divider_color));
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }

            default: {
                AppPreferences account = LoginActivity.accountManager;
                ((LoginActivity) baseActivity).updateLoginButtons();
                return;
            }
        }
    }
}
