/*
 * Maps one back-stack entry to a result entry. It passes the entry's destination, the entry's a()
 * and the stored navOptions to the held navigator's c(). It then returns the same entry, a newly
 * built one, or null, depending on what that call gives back.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class BackStackEntryNavigator extends Lambda implements Function1 {

    public final androidx.navigation.l<androidx.navigation.f> navigator;
    public final androidx.navigation.j navOptions;

    public BackStackEntryNavigator(androidx.navigation.l navigator, androidx.navigation.j navOptions) {
        super(1);
        this.navigator = navigator;
        this.navOptions = navOptions;
    }

    @Override // unnamed.Function1
    public final Object invoke(Object obj) {
        androidx.navigation.b backStackEntry = (androidx.navigation.b) obj;
        Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");
        androidx.navigation.f destination = backStackEntry.f_2;
        // The field is already typed as this class, so the test fails only when the destination is
        // null, and the method then returns null.
        if (!(destination instanceof androidx.navigation.f)) {
            destination = null;
        }
        androidx.navigation.b result = null;
        if (destination != null) {
            androidx.navigation.f navigated = this.navigator.c(destination, backStackEntry.a(), this.navOptions);
            if (navigated != null) {
                // An equal result keeps the incoming entry object. A different result gets a new
                // entry from navigator.b().a(), built from navigated and navigated.b() applied to
                // the old entry's a().
                if (navigated.equals(destination)) {
                    result = backStackEntry;
                } else {
                    result = this.navigator.b().a(navigated, navigated.b(backStackEntry.a()));
                }
            }
        }
        return result;
    }
}
