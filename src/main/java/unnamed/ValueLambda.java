/*
 * Zero-argument Kotlin lambda whose getResult always returns the ValueSource2 it was built with.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class ValueLambda extends Lambda implements ResultSupplier {
    public final ValueSource2 value;

    public ValueLambda(ValueSource2 valueSource2) {
        super(0);
        this.value = valueSource2;
    }

    @Override // unnamed.ResultSupplier
    public final Object getResult() {
        return this.value;
    }
}
