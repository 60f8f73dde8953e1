/*
 * Wraps a single Runnable in a final field so it travels as one object.
 */
package unnamed;

public final class RunnableHolder {
    public final Runnable runnable;

    public RunnableHolder(Runnable runnable) {
        this.runnable = runnable;
    }
}
