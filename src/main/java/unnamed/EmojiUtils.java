/*
 * Loads emoji definitions from the emojis.json classpath resource once, at class initialisation,
 * and indexes them three ways: a keyword-to-set map, an alias-to-emoji map and a character trie.
 * isSingleEmoji walks that trie to find the longest emoji at the first position where one starts.
 * It accepts the input only if that emoji, plus an optional two-character trailer, covers the
 * whole string. The emojis list is sorted by descending unicode length after the trie is built.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Utilities for handling emojis.
 */
public final class EmojiUtils {

    public static final ArrayList<ContactRef> emojis;
    public static final EmojiTrie emojiTrie;
    public static final HashMap<String, ContactRef> emojiByAlias = new HashMap<String, ContactRef>();
    public static final HashMap<String, Set<ContactRef>> emojisByKeyword = new HashMap<String, Set<ContactRef>>();

    static {
        try {
            // Any IOException is rethrown unchecked, so a failed load leaves the class unusable;
            // the stream is closed only on the success path.
            InputStream jsonInputStream = EmojiParser.class.getResourceAsStream("/emojis.json");
            emojis = EmojiParser.parseEmojis(jsonInputStream);
            for (ContactRef e : emojis) {
                for (String keyword : e.keywords) {
                    if (emojisByKeyword.get(keyword) == null) {
                        emojisByKeyword.put(keyword, new HashSet<ContactRef>());
                    }
                    emojisByKeyword.get(keyword).add(e);
                }

                // A repeated alias keeps the emoji listed last.
                for (String alias : e.aliases) {
                    emojiByAlias.put(alias, e);
                }
            }
            emojiTrie = new EmojiTrie(emojis);
            // Longest unicode first, e.g. a 4-char sequence sorts before a 2-char one; the trie
            // and both maps are unaffected by this order.
            Collections.sort(emojis, new Comparator<ContactRef>() {
                @Override
                public int compare(ContactRef e1, ContactRef e2) {
                    return e2.unicode.length() - e1.unicode.length();
                }
            });
            jsonInputStream.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Null or empty input yields false because no match is ever recorded.
     */
    public static boolean isSingleEmoji(final String input) {
        if (input == null) {
            return false;
        }
        char[] chars = input.toCharArray();
        int start = 0;
        EmojiItem match = null;
        // For each start, end grows one char at a time and each prefix chars[start, end) is
        // re-walked from the root. An exact hit records end and keeps going, a dead branch stops,
        // and a partial prefix just extends, so tmpMatch ends as the longest exact emoji beginning
        // at start.
        while (start < chars.length) {
            int end = start + 1;
            int tmpMatch = -1;
            while (end <= chars.length) {
                // Walk the trie over chars[start, end)
                if (start < 0 || start > end || end > chars.length) {
                    throw new ArrayIndexOutOfBoundsException(StringHelper.rangeMessage(start, end, "start ", ", end ", ", length ")
                            .append(chars.length).toString());
                }
                EmojiTrie.Node node = emojiTrie.root;
                EmojiTrie.Matches res;
                int pos = start;
                while (true) {
                    if (pos >= end) {
                        res = node.emoji != null ? EmojiTrie.Matches.EXACTLY : EmojiTrie.Matches.POSSIBLY;
                        break;
                    }
                    if (!node.children.containsKey(chars[pos])) {
                        res = EmojiTrie.Matches.IMPOSSIBLE;
                        break;
                    }
                    node = (EmojiTrie.Node) node.children.get(chars[pos]);
                    pos++;
                }
                if (res.exactMatch()) {
                    tmpMatch = end;
                    end++;
                } else if (res.impossibleMatch()) {
                    break;
                } else {
                    end++;
                }
            }

            // Only the first start that yields a match is used; the break below ends the outer
            // loop.
            if (tmpMatch != -1) {
                char[] emojiChars = input.substring(start, tmpMatch).toCharArray();
                int emojiLength = emojiChars.length;
                if (emojiLength < 0 || emojiLength > emojiChars.length) {
                    throw new ArrayIndexOutOfBoundsException(BaseModel.endMessage(emojiLength, "start 0, end ", ", length ")
                            .append(emojiChars.length).toString());
                }
                // Look up the emoji stored at the end of the matched path
                EmojiTrie.Node node = emojiTrie.root;
                ContactRef unicodeCandidate;
                int pos = 0;
                while (true) {
                    if (pos >= emojiLength) {
                        unicodeCandidate = node.emoji;
                        break;
                    }
                    if (!node.children.containsKey(emojiChars[pos])) {
                        unicodeCandidate = null;
                        break;
                    }
                    node = (EmojiTrie.Node) node.children.get(emojiChars[pos]);
                    pos++;
                }
                // The two chars right after the match become the trailer candidate, or null if
                // fewer than two remain; e.g. for a 4-char input whose first 2 chars form an
                // emoji, this is substring(2, 4).
                String fitzCesCandidate = tmpMatch + 2 <= chars.length ? input.substring(tmpMatch, tmpMatch + 2) : null;
                match = new EmojiItem(unicodeCandidate, fitzCesCandidate, start);
                break;
            } else {
                start++;
            }
        }

        // True only when the match begins at index 0 and its unicode length, plus 2 when
        // match.emoji is non-null, equals the input length; any text before the emoji or left
        // after it gives false.
        return match != null && match.index == 0
                && (match.owner.unicode.length() + match.index + (match.emoji == null ? 0 : 2)) == input.length();
    }
}
