/*
 * Job state holding only an active flag: it has no node list, isActive returns the flag, and it
 * prints as Empty{Active} or Empty{New}.
 */
package unnamed;

public final class EmptyState implements Cancellable2 {
    public final boolean active;

    public EmptyState(boolean isActive) {
        this.active = isActive;
    }

    @Override
    public final NodeList getJob() {
        return null;
    }

    @Override
    public final boolean isActive() {
        return active;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Empty{");
        sb.append(active ? "Active" : "New");
        sb.append('}');
        return sb.toString();
    }
}
