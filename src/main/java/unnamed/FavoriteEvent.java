package unnamed;

/**
 * Posted on the EventBus when a forwarded favorite turns out to be gone: type 1 recalled, 2
 * deleted, 3 recalled as matched by the message's uniqueKey. Open favorite screens drop or
 * refresh the matching row.
 */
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
