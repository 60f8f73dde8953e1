/*
 * Lifecycle observer that sets the saved-state registry's f flag to true on ON_START and back to
 * false on ON_STOP.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SavedStateLifecycleObserver implements androidx.lifecycle.i {
    public final androidx.savedstate.a registry;

    public SavedStateLifecycleObserver(androidx.savedstate.a aVar) {
        this.registry = aVar;
    }

    @Override // androidx.lifecycle.i
    public final void onStateChanged(LifecycleOwner lifecycleOwner, androidx.lifecycle.f.a aVar) {
        androidx.savedstate.a registry = this.registry;
        // The registry is captured at construction and checked for null on each event.
        Intrinsics.checkNotNullParameter(registry, "this$0");
        // Every other event, such as ON_RESUME or ON_DESTROY, leaves the flag unchanged.
        if (aVar == androidx.lifecycle.f.a.ON_START) {
            registry.f = true;
        } else if (aVar == androidx.lifecycle.f.a.ON_STOP) {
            registry.f = false;
        }
    }
}
