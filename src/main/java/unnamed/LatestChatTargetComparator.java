package unnamed;

import java.util.Comparator;

import org.weldabex.api.LatestChatTarget;

/** Orders the chat list newest first, by the time of each chat's latest message; chats without one last. */
public final class LatestChatTargetComparator implements Comparator<LatestChatTarget> {
    @Override
    public int compare(LatestChatTarget a, LatestChatTarget b) {
        long ta = a.chatMessage == null ? Long.MIN_VALUE : a.chatMessage.sentDate;
        long tb = b.chatMessage == null ? Long.MIN_VALUE : b.chatMessage.sentDate;
        return Long.compare(tb, ta);
    }
}
