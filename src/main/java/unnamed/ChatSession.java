package unnamed;

import org.garrorio.wowtalkbiz.model.IContact;
import org.weldabex.api.AppPreferences;

/**
 * One conversation among the results of a message search: its target, its newest matching
 * message and how many of its messages matched.
 */
public final class ChatSession {
    /** The chat target's id: a group id, a user id or an external user's id. */
    public String chatTarget;
    public boolean isGroupChat;
    /** The external scope of the chat; 0 and -1 mean an internal chat. */
    public int extScope = -1;
    /** When the newest matching message was sent. */
    public long sentDate;
    /** The group, buddy or external buddy the chat is with; null until it is loaded. */
    public IContact target;
    public ChatMessage3 message;
    public int matchCount;
    public String matchedText;

    /** A chat with an external user (it carries an external scope). */
    public boolean isExtTarget() {
        return extScope != 0 && extScope != -1;
    }

    public boolean isExternal() {
        return isExtTarget();
    }

    /** The one-to-one chat with oneself. */
    public boolean isSelfChat() {
        return !isGroupChat && chatTarget != null && chatTarget.equals(AppPreferences.getUid());
    }
}
