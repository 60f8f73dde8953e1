/*
 * Runs with a fragment's view lifecycle owner. It first scans the navigator's list of
 * PendingFragmentOp entries for one carrying the fragment's tag. When the owner is non-null and no
 * entry matches, it adds an observer obtained for the back stack entry to the fragment's view
 * lifecycle, provided that lifecycle has reached at least CREATED.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Iterator;

public final class FragmentDestroyObserver extends Lambda<Unit> implements Function1<LifecycleOwner, Unit> {
    public final androidx.navigation.fragment.a navigator;
    public final Fragment fragment;
    public final androidx.navigation.b entry;

    public FragmentDestroyObserver(androidx.navigation.fragment.a aVar, Fragment fragment, androidx.navigation.b bVar) {
        super(1);
        this.navigator = aVar;
        this.fragment = fragment;
        this.entry = bVar;
    }

    @Override // unnamed.Function1
    public final Unit invoke(LifecycleOwner lifecycleOwner) {
        ArrayList pendingOps = this.navigator.g;
        boolean isPending = false;
        if (!pendingOps.isEmpty()) {
            Iterator iterator = pendingOps.iterator();
            while (iterator.hasNext()) {
                // Intrinsics.areEqual is null-safe, so a fragment with no tag matches any entry
                // whose tag is also null.
                if (Intrinsics.areEqual(((PendingFragmentOp) iterator.next()).tag, this.fragment.getTag())) {
                    isPending = true;
                    break;
                }
            }
        }
        // A null owner, or a fragment still found in the list, means no observer is added.
        if ((lifecycleOwner != null) && !isPending) {
            androidx.lifecycle.f lifecycle = this.fragment.getViewLifecycleOwner().getLifecycle();
            // A view lifecycle whose state is below CREATED gets no observer, and the callback
            // just returns Unit.
            if (!lifecycle.b().isAtLeast(androidx.lifecycle.f.b.CREATED)) {
                return Unit.INSTANCE;
            }
            lifecycle.a((FragmentLifecycleObserver) this.navigator.i.a(this.entry));
        }
        return Unit.INSTANCE;
    }
}
