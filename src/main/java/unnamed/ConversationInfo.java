/*
 * Declares read access to a conversation's participants, attachments, messages, notices,
 * reactions, settings and owner, plus state flags, on top of the chat, media and item sources.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public interface ConversationInfo extends ChatSource, MediaSource, ItemsProvider {
    Collection<Name> getParticipants();

    Collection<FunctionDescriptor> getAttachments();

    Collection<Message2> getMessages();

    boolean isArchived();

    Collection<Message2> getMessageList();

    FqName getSettings();

    ArrayList getItems2();

    Collection<Notice> getNotices();

    boolean isMuted();

    Owner getOwner();

    boolean isPinned();

    boolean isEnabled();

    Collection<ClassDescriptor2> getReactions();

    boolean isVisible();
}
