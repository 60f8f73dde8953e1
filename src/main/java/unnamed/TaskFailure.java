/*
 * Holds a throwable with two untyped values; all three are final and are set only by the
 * constructor.
 */
package unnamed;

public final class TaskFailure {
    public final Throwable throwable;
    public final Object payload;
    public final Object extra;

    public TaskFailure(Throwable throwable, Object payload, Object extra) {
        this.throwable = throwable;
        this.payload = payload;
        this.extra = extra;
    }
}
