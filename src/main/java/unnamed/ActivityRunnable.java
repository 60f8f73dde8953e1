/*
 * Runs one of two activity actions, chosen by the kind code given at construction. Kind 0 hands
 * the activity to the static v1 helper. Any other kind runs the superclass back handling and
 * swallows two exceptions, each matched by its exact message; every other exception is rethrown.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.activity.ComponentActivity;

public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final ComponentActivity activity;

    public ActivityRunnable(ComponentActivity componentActivity, int i) {
        this.kind = i;
        this.activity = componentActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ComponentActivity.v1(this.activity);
                return;
            default:
                ComponentActivity componentActivity = this.activity;
                Intrinsics.checkNotNullParameter(componentActivity, "this$0");
                try {
                    // Runs the superclass back handling of the activity.
                    ComponentActivity.access$onBackPressed$s1027565324(componentActivity);
                    return;
                } catch (IllegalStateException e) {
                    // Only this exact message is ignored, so a back press that arrives after the
                    // state is saved does nothing; an IllegalStateException with any other message
                    // still propagates.
                    if (Intrinsics.areEqual(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e2) {
                    // Likewise only this null-handler message from fragment hosting is swallowed;
                    // any other null pointer is rethrown unchanged.
                    if (Intrinsics.areEqual(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e2;
                }
        }
    }
}
