/*
 * Lifecycle observer that hands each lifecycle event to ComponentActivity.t1, together with the
 * back-press dispatcher and activity it was built with. It keeps no other state.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;

public final class LifecycleBackCallback implements androidx.lifecycle.i {
    public final ComponentActivity activity;
    public final OnBackPressedDispatcher dispatcher;

    public LifecycleBackCallback(ComponentActivity componentActivity, OnBackPressedDispatcher onBackPressedDispatcher) {
        this.dispatcher = onBackPressedDispatcher;
        this.activity = componentActivity;
    }

    @Override
    public final void a(LifecycleOwner lifecycleOwner, androidx.lifecycle.f.a event) {
        ComponentActivity.t1(this.dispatcher, this.activity, lifecycleOwner, event);
    }
}
