/*
 * Supplies a result built from the storage manager's descriptor; both fields are set once by the
 * constructor.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class LazyProvider implements ResultSupplier {
    public final DescriptorHolder storageManager;
    public final Wl0 computer;

    public LazyProvider(DescriptorHolder storageManager, Wl0 computer) {
        this.storageManager = storageManager;
        this.computer = computer;
    }

    @Override
    public final Object getResult() {
        AttributeSet2 empty = AttributeSet2.EMPTY;
        C21 descriptor = storageManager.getDescriptor();
        List emptyList = Collections.emptyList();
        ProviderLambda function = new ProviderLambda(this, 0);
        StorageLocks noLocks = StorageLocks.NO_LOCKS;
        // Each call builds a new LazyScope with no locks around a ProviderLambda over this
        // provider and passes it to N80.e, with an empty attribute set, the descriptor and an
        // empty list; nothing is cached.
        return N80.e(new LazyScope(noLocks, function), empty, descriptor, emptyList, false);
    }
}
