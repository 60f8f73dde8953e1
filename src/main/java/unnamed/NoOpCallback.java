package unnamed;

/**
 * Shared continuation that ignores every result, failures included, and has an empty context.
 */
public final class NoOpCallback implements Continuation2<Object> {
    public static final NoOpCallback INSTANCE = new NoOpCallback();

    @Override
    public final CoroutineContextElement getContext() {
        return EmptyContext2.instance;
    }

    @Override
    public final void resumeWith(Object obj) {
    }
}
