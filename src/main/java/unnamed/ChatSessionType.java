/*
 * Lists the kinds of chat session a screen can show, with a predicate for most kinds;
 * isLocalSearch covers both local-search variants. MsgDownloadCallback uses this value to choose
 * which database paths to update, and CHAT_REMOTE_SEARCH and OTHER update none.
 */
package unnamed;

public enum ChatSessionType {
    CHAT_NORMAL,
    CHAT_LOCAL_SEARCH,
    CHAT_LOCAL_SEARCH_WITH_PAGE,
    CHAT_REMOTE_SEARCH,
    HISTORY,
    FAVORITE,
    OTHER;

    public boolean isOther() {
        return this == ChatSessionType.OTHER;
    }

    public boolean isNormalChat() {
        return this == ChatSessionType.CHAT_NORMAL;
    }

    public boolean isLocalSearchOnly() {
        return this == ChatSessionType.CHAT_LOCAL_SEARCH;
    }

    public boolean isLocalSearchWithPage() {
        return this == ChatSessionType.CHAT_LOCAL_SEARCH_WITH_PAGE;
    }

    public boolean isRemoteSearch() {
        return this == ChatSessionType.CHAT_REMOTE_SEARCH;
    }

    public boolean isHistory() {
        return this == ChatSessionType.HISTORY;
    }

    public boolean isLocalSearch() {
        return this.isLocalSearchOnly() || this.isLocalSearchWithPage();
    }
}
