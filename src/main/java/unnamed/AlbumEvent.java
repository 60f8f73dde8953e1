/*
 * EventBus message about an album change. AlbumActionsImpl posts type 3 with albumId after a
 * successful removal.
 */
package unnamed;

import org.weldabex.api.Album;

public class AlbumEvent {
    public int type;
    public long albumId;
    public Album album;
}
