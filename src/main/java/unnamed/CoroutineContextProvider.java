/*
 * Keeps a trace span inside a ScopedContext wrapped in a CoroutineContextHolder. current reads the
 * stored scope, or ROOT when none is stored. withSpan builds a new ScopedContext whose entries
 * carry the span under SPAN_KEY, and getSpan looks that key up again.
 */
package unnamed;

public final class CoroutineContextProvider implements Mapper2 {
    @Override // unnamed.Mapper2
    public final CoroutineContextHolder current() {
        ScopedContext context = ScopedContext.LazyStorage.storage.current();
        // A null from storage means no scope is active, so ROOT is used in its place.
        ScopedContext currentContext = context == null ? ScopedContext.ROOT : context;
        return new CoroutineContextHolder(currentContext, 4);
    }

    @Override // unnamed.Mapper2
    public final CoroutineContextHolder withSpan(CoroutineContextHolder coroutineContextHolder, TraceSpan span) {
        ScopedContext context = (ScopedContext) coroutineContextHolder.value;
        ScopedContext.Key<TraceSpan> element = ContextKeys.SPAN_KEY;
        Preconditions2.checkNotNull(context, "context");
        PersistentTrie.Node root = context.entries.root;
        ScopedContext.Key key = ContextKeys.SPAN_KEY;
        // An empty trie starts from a single leaf; otherwise put is called on the root with the
        // key's hash and 0. The result is returned in a new holder rather than written back into
        // the passed one.
        PersistentTrie entries = root == null ? new PersistentTrie<>(new PersistentTrie.Leaf<>(key, span)) : new PersistentTrie<>(root.put(key.hashCode(), 0, key, span));
        ScopedContext updated = new ScopedContext(context, entries);
        return new CoroutineContextHolder(updated, 4);
    }

    @Override // unnamed.Mapper2
    public final TraceSpan getSpan(CoroutineContextHolder coroutineContextHolder) {
        ScopedContext context = (ScopedContext) coroutineContextHolder.value;
        ScopedContext.Key<TraceSpan> element = ContextKeys.SPAN_KEY;
        Preconditions2.checkNotNull(context, "context");
        ScopedContext.Key<TraceSpan> key = ContextKeys.SPAN_KEY;
        PersistentTrie.Node root = context.entries.root;
        Object fallback = null;
        Object found;
        if (root == null) {
            found = null;
        } else {
            found = root.get(key.hashCode(), 0, key);
        }
        TraceSpan span = (TraceSpan) (found != null ? found : fallback);
        // A missing span yields EmptySpan.INSTANCE, so this method never returns null.
        return span == null ? EmptySpan.INSTANCE : span;
    }
}
