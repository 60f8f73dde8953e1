package unnamed;

/**
 * A general event posted on the event bus: type says what happened (subscribers act on the types
 * they know, such as 3 for a changed display limit) and flag carries a yes/no detail of it.
 */
public final class BusEvent {
    public int type;
    public boolean flag;
}
