package unnamed;

/** A load that can be started, paused and cleared. */
public interface Request {
    void begin();

    void clear();

    void pause();

    boolean isCleared();

    boolean isRunning();

    boolean isComplete();

    boolean isResourceSet();

    /**
     * Implementations decide equivalence here. This interface does not redeclare equals or
     * hashCode.
     */
    boolean isEquivalentTo(Request other);
}
