package unnamed;

/**
 * A general event posted on the event bus; each poster sets the fields it needs (what happened,
 * and for a refresh whether it may come from the cache).
 */
public final class BusEvent {
    public int type;
    public boolean flag;
    public int refreshType;
    public boolean fromCache;
}
