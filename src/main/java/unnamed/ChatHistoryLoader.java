/*
 * Contract for loading a chat target's history, optionally as a refresh.
 */
package unnamed;

import java.util.Date;

public interface ChatHistoryLoader {
    void loadChatHistory(String chatTarget, boolean isRefresh, long endTime, Date date, Boolean isCurrentDay);
}
