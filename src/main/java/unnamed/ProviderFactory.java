/*
 * A zero-argument Kotlin lambda that builds a new TripleStore.Snapshot over the same source store
 * on every getResult call.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public final class ProviderFactory extends Lambda implements ResultSupplier {
    public final TripleStore<Object, Object, Object> source;

    public ProviderFactory(TripleStore<Object, Object, Object> source) {
        super(0);
        this.source = source;
    }

    @Override
    public final Object getResult() {
        return new TripleStore.Snapshot<>(this.source);
    }
}
