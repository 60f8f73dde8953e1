/*
 * EventBus message carrying an album's log entries. AlbumActionsImpl posts it with type 1 and the
 * album id.
 */
package unnamed;

import java.util.List;

public class AlbumLogEvent {
    public int type;
    public long albumId;
    public long time;
    public List<AlbumLog> logs;
}
