/*
 * Orders emoji reaction lists by timestamp, either oldest first or newest first.
 */
package unnamed;

import java.util.Comparator;

import org.weldabex.api.EmojiReactionList;

public final class EmojiReactionComparator implements Comparator<EmojiReactionList> {
    public final boolean descending;

    public EmojiReactionComparator(boolean descending) {
        this.descending = descending;
    }

    @Override
    public int compare(EmojiReactionList first, EmojiReactionList second) {
        int order = Long.compare(first.timestamp, second.timestamp);
        // For example, timestamps 5 and 9 give -1 ascending and 1 descending; ties stay 0.
        return descending ? -order : order;
    }
}
