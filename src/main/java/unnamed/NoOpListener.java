/*
 * Shared ResultHandler that ignores every result after null-checking the event.
 */
package unnamed;

public final class NoOpListener implements ResultHandler {
    public static final NoOpListener INSTANCE = new NoOpListener();

    @Override
    public final void onResult(Event3 event3) {
        event3.getClass();
    }
}
