/*
 * A one-argument Kotlin function whose result ignores its argument. After a non-null check it
 * reports whether MessageTypeFilter.types contains the key ClassMapper derives from the captured
 * KeySource.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ContainsKeyPredicate extends Lambda implements Function1 {
    public final KeySource key;

    public ContainsKeyPredicate(KeySource keySource) {
        super(1);
        this.key = keySource;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument must be a non-null hj; a value of any other type throws ClassCastException.
        Intrinsics.checkNotNullParameter((hj) obj, "it");
        return Boolean.valueOf(MessageTypeFilter.types.containsKey(ClassMapper.toKey(this.key)));
    }
}
