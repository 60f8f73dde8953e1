/*
 * Runnable that carries out one of two deferred UI actions, chosen by which constructor built it.
 * With a ConsultationActivity it enables or disables that activity's back-to-edit and create
 * buttons and retints them. With a View it requests the soft keyboard for that view. The target is
 * stored as KeyEvent.Callback, a type that both Activity and View implement, and run casts it back
 * according to mode.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.cooperation.consult.ConsultationActivity;

public final class DelayedAction implements Runnable {

    public final KeyEvent.Callback target;
    /**
     * Button state applied in mode 0; the View constructor always sets it to false.
     */
    public final boolean enabled;
    // 0: toggles the consultation buttons, 1: shows the soft keyboard for a view
    public final int mode;

    /**
     * Mode 0: the caller passes whether both of the activity's buttons should end up enabled.
     */
    public DelayedAction(ConsultationActivity target, boolean enabled) {
        mode = 0;
        this.target = target;
        this.enabled = enabled;
    }

    public DelayedAction(View target) {
        mode = 1;
        this.target = target;
        this.enabled = false;
    }

    @Override
    public final void run() {
        // Any mode other than 0 falls into the default branch, which casts target to View.
        switch (mode) {
            case 0: {
                ConsultationActivity consultationActivity = (ConsultationActivity) target;
                Intrinsics.checkNotNullParameter(consultationActivity, "this$0");
                boolean z = enabled;
                View view = consultationActivity.backToEditBtn;
                // Each read of a button field is null-checked, and a null field throws Kotlin's
                // uninitialized-property exception, so run must execute only after the activity
                // has assigned both buttons.
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBackToEditBtn");
                    throw null;
                }
                view.setEnabled(z);
                View view2 = consultationActivity.createBtn;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mCreateConsultBtn");
                    throw null;
                }
                view2.setEnabled(z);
                // Enabled buttons drop the tint override so their own backgrounds show; disabled
                // buttons get gray tint lists, with a different color resource for each button.
                if (z) {
                    View view3 = consultationActivity.backToEditBtn;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBackToEditBtn");
                        throw null;
                    }
                    view3.setBackgroundTintList(null);
                    View view4 = consultationActivity.createBtn;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCreateConsultBtn");
                        throw null;
                    }
                    view4.setBackgroundTintList(null);
                } else {
                    View view5 = consultationActivity.backToEditBtn;
                    if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBackToEditBtn");
                        throw null;
                    }
                    view5.setBackgroundTintList(AppCompatResources.getColorStateList(consultationActivity, R.color.btn_gray));
                    View view6 = consultationActivity.createBtn;
                    if (view6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCreateConsultBtn");
                        throw null;
                    }
                    view6.setBackgroundTintList(AppCompatResources.getColorStateList(consultationActivity, R.color._2ed_gray));
                }
                return;
            }
            default: {
                View view = (View) target;
                boolean z = enabled;
                // When enabled is true, the window insets controller is tried first; a null
                // controller, or enabled being false, falls through to InputMethodManager with
                // SHOW_IMPLICIT.
                if (z) {
                    WindowInsetsControllerCompat windowInsetsControllerCompat = ViewCompat.getWindowInsetsController(view);
                    if (windowInsetsControllerCompat != null) {
                        windowInsetsControllerCompat.show(WindowInsetsCompat.Type.ime());
                        return;
                    }
                }
                Context context = view.getContext();
                InputMethodManager inputMethodManager = ContextCompat.getSystemService(context, InputMethodManager.class);
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
        }
    }
}
