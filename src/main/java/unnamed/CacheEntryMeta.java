/*
 * Plain mutable record of cache entry metadata: timing, version, name, flag fields, and the
 * details of a call end that still has to be sent.
 */
package unnamed;

public final class CacheEntryMeta {
    public long timestamp;
    public int version;
    public String name;
    public boolean enabled;
    public boolean visible;
    public boolean locked;
    // A call end still to send (chatmessage_call_end_tosend).
    public long msgUniqueKey;
    public String channelId;
    public int duration;
    public boolean isGroup;
    public boolean isAbort;
    public boolean isOut;

}
