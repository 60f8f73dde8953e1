package unnamed;

/**
 * Plain mutable holder whose fields default to 0, false and null.
 */
public final class CacheEntryMeta {
    public long timestamp;
    public int version;
    public String name;
    public boolean enabled;
    public boolean visible;
    public boolean locked;

}
