/*
 * Immutable push-to-talk event: its type (join, leave, stop, resume, floating button start or
 * close), the user, the channel and whether it is a group.
 */
package unnamed;

public final class PttEvent {
    public enum Type {
        JOIN,
        LEAVE,
        ON_STOP,
        ON_RESUME,
        START_PTT_FLOATING_BUTTON,
        COLSE_PTT_FLOATING_BUTTON
    }

    public final Type type;
    public final String userId;
    public final String channelId;
    public final boolean isGroup;

    public PttEvent(Type type, String userId, String channelId, boolean isGroup) {
        this.type = type;
        this.userId = userId;
        this.channelId = channelId;
        this.isGroup = isGroup;
    }
}
