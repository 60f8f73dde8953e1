/*
 * Supplies a new ContextFactory on each get call, built from the stored Context and a freshly
 * created FactoryDefaults.
 */
package unnamed;

import android.content.Context;

public final class ContextFactoryProvider implements Supplier2 {
    public final Context context;

    public ContextFactoryProvider(Context context) {
        this.context = context;
    }

    @Override // unnamed.Supplier2
    public final Object get() {
        FactoryDefaults defaults = new FactoryDefaults();
        return new ContextFactory(this.context, defaults);
    }
}
