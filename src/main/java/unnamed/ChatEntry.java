/*
 * Mutable record of one message between a sender and a receiver Buddy; ids and times default to -1
 * and both text fields to empty.
 */
package unnamed;

import org.weldabex.api.Buddy;

public final class ChatEntry {
    public long rowId = -1;
    public long serverId = -1;
    public long createTime = -1;
    public long updateTime = -1;

    public Buddy sender = null;
    public Buddy receiver = null;

    public int direction = 0;
    public String content = "";

    public int status = 0;

    public long sequence = 0L;
    /**
     * hasFlag needs every bit to be set: with flags 6, hasFlag(2) is true and hasFlag(3) is false.
     */
    public int flags = 0;
    // true when every bit of the given flag is set
    public final boolean hasFlag(int flag) { return (flags & flag) == flag; }

    public String extra = "";

}
