/*
 * Plain holder of a chat message and a flag, the same pair MediaFetcher and MediaKey read.
 */
package unnamed;

public final class MediaItem {
    public ChatMessage3 message;
    public boolean flag;
}
