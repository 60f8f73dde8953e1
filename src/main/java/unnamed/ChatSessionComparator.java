package unnamed;

import java.util.Comparator;

/** Orders message-search conversations newest first, by their newest matching message. */
public final class ChatSessionComparator implements Comparator<ChatSession> {
    @Override
    public int compare(ChatSession a, ChatSession b) {
        return Long.compare(b.sentDate, a.sentDate);
    }
}
