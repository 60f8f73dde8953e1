/*
 * A shared no-op handle: dispose does nothing, getParent returns null, and childCancelled returns
 * false, so it never takes up a child's cancellation.
 */
package unnamed;

public final class NonDisposableHandle implements DisposableResource, ChildLink {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final boolean childCancelled(Throwable th) {
        return false;
    }

    @Override
    public final ParentJob getParent() {
        return null;
    }

    @Override
    public final void dispose() {
    }

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
