/*
 * Event about one favorite, fixed by its type; the other fields are set after construction as
 * needed.
 */
package unnamed;

public class FavoriteEvent {
    public final int type;
    public long favoriteId;
    public long uniqueKey;
    public long recallDate;
    public String content;

    public FavoriteEvent(int type) {
        this.type = type;
    }
}
