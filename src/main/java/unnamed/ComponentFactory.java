/*
 * Holds a Builder that pairs an application context with an AppStateHolder.
 */
package unnamed;

import android.content.Context;

public final class ComponentFactory {
    public final Builder builder;

    public ComponentFactory(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        public final Context context;
        public final AppStateHolder state;

        public Builder(Context context, AppStateHolder state) {
            // The passed context is swapped for its application context, so a passed activity is
            // not kept.
            this.context = context.getApplicationContext();
            this.state = state;
        }
    }
}
