package unnamed;

import org.weldabex.api.Buddy;

/**
 * One entry of an album's log: who changed the album, how, and when (server seconds).
 */
public class AlbumLog {
    public String uid;
    /** The user behind uid, looked up in the local database; null when not stored. */
    public Buddy buddy;
    /** 2 photo added, 3 photo deleted, 4 album deleted; any other value is shown as created. */
    public int type;
    public long timestamp;
}
