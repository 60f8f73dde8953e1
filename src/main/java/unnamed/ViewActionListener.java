/*
 * Adapts ViewClickCallback to a Kotlin function: onViewClick passes the clicked view to listener,
 * and does nothing while listener is null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import android.view.View;

public final class ViewActionListener implements ViewClickCallback {
    public Function1<? super View, Unit> listener;

    @Override // unnamed.ViewClickCallback
    public final void onViewClick(View view) {
        Function1<? super View, Unit> function1 = this.listener;
        if (function1 != null) {
            function1.invoke(view);
        }
    }
}
