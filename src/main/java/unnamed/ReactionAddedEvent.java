/*
 * Immutable event carrying the message id, content id and chat target of an added reaction.
 */
package unnamed;

public final class ReactionAddedEvent {
    public final long messageId;
    public final long contentId;
    public final String chatTargetId;

    public ReactionAddedEvent(final long messageId, final long contentId, final String chatTargetId) {
        this.messageId = messageId;
        this.contentId = contentId;
        this.chatTargetId = chatTargetId;
    }
}
