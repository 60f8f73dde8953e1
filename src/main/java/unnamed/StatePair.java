/*
 * Holds a state entry and a session handler registry together in two final fields.
 */
package unnamed;

public final class StatePair {
    public final StateEntry first;
    public final SessionHandlerRegistry second;

    public StatePair(StateEntry first, SessionHandlerRegistry second) {
        this.first = first;
        this.second = second;
    }
}
