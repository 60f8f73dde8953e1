/*
 * Holds only one shared log tag string.
 */
package unnamed;

public final class MentionLog {
    public static final String TAG = "AtReplyTextWatcher";
}
