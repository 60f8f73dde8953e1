/*
 * Bridges the platform back-gesture callback to a ResultSupplier: each back invocation calls its
 * getResult and discards the value.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.window.OnBackInvokedCallback;

public final class BackCallbackAdapter implements OnBackInvokedCallback {
    public final ResultSupplier callback;

    public BackCallbackAdapter(ResultSupplier callback) {
        this.callback = callback;
    }

    @Override
    public final void onBackInvoked() {
        ResultSupplier callback = this.callback;
        // Fails with a Kotlin null-parameter error if the adapter was built without a supplier.
        Intrinsics.checkNotNullParameter(callback, "$onBackInvoked");
        callback.getResult();
    }
}
