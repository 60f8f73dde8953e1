package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds a non-null query string for getQuery; the constructor rejects null, and bind writes
 * nothing, so no arguments are bound for the query.
 */
public final class QueryHolder implements QueryObserver {
    public final String query;

    public QueryHolder(String query) {
        Intrinsics.checkNotNullParameter(query, "query");
        this.query = query;
    }

    @Override
    public final String getQuery() {
        return this.query;
    }

    @Override
    public final void bind(MessageWriter messageWriter) {

    }

    public static final class Companion {
    }
}
