/*
 * Extends ku over an observable value: b reads a flag from the work spec, and c returns the
 * negation of the observed Boolean.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ConstraintController extends ku {

    public ConstraintController(ObservableValue observableValue) {
        super(observableValue);
    }

    @Override
    public final boolean b(ra1 workSpec) {
        Intrinsics.checkNotNullParameter(workSpec, "workSpec");
        return workSpec.j.d;
    }


    @Override
    public final boolean c(Object value) {
        // The cast throws ClassCastException for a non-Boolean, and unboxing throws for null.
        boolean z = (Boolean) value;
        return !z;
    }
}
