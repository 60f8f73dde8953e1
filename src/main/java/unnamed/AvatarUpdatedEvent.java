package unnamed;

/**
 * An app-wide event posted on the EventBus: its type says what happened (an avatar changed,
 * the app went to the background, an unread count changed, a call ended ...), with a number
 * (a count or a result code) and an id where the type needs them.
 */
public class AvatarUpdatedEvent {
    public int type;
    public int value;
    public String id;
}
