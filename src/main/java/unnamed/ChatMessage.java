/*
 * Mutable holder for one chat message: title, content, its buddy and two long timestamps.
 */
package unnamed;

import org.weldabex.api.Buddy;

public class ChatMessage {
    public String title;
    public String content;
    public Buddy buddy;
    public long sentAt;
    public long readAt;
}
