/*
 * Replaces every URLSpan in a Spannable with spans for the web addresses that Patterns.WEB_URL
 * finds. A match that follows an '@' is skipped. Each target gets a lower-case known scheme or an
 * https prefix, and the list is sorted and pruned of overlaps before the spans are set. Span
 * positions come from the match, so the visible text stays as typed even when the target is
 * rewritten.
 */
package unnamed;

import android.util.Patterns;

import android.text.Spannable;
import android.text.style.URLSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.regex.Matcher;

public final class UrlLinkifier {
    /**
     * The filter holds no state, so every call reuses this one shared instance.
     */
    public static final MatchFilter matchFilter = new MatchFilter();

    public static final class MatchFilter {
        // rejects matches that directly follow an '@', such as the domain part of an e-mail address
        public final boolean isAllowedStart(int start, CharSequence text) {
            if (start == 0) {
                return true;
            }
            return text.charAt(start - 1) != '@';
        }
    }

    public static void linkify(Spannable spannable) {
        int length = spannable.length();
        URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);
        // Old spans are removed first, so links from an earlier pass never remain beside the new
        // ones.
        for (int spanIndex = spans.length - 1; -1 < spanIndex; spanIndex--) {
            spannable.removeSpan(spans[spanIndex]);
        }
        ArrayList links = new ArrayList();
        MatchFilter filter = matchFilter;
        String[] schemes = {"http://", "https://", "rtsp://"};
        Matcher matcher = Patterns.WEB_URL.matcher(spannable);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            if (filter.isAllowedStart(start, spannable)) {
                TextSpan textSpan = new TextSpan();
                String group = matcher.group(0);
                boolean hasScheme;
                int schemeCount = schemes.length;
                int schemeIndex = 0;
                while (true) {
                    if (schemeIndex < schemeCount) {
                        String scheme = schemes[schemeIndex];
                        if (group.regionMatches(true, 0, scheme, 0, scheme.length())) {
                            hasScheme = true;
                            // normalise the case of a known scheme
                            if (!group.regionMatches(false, 0, schemes[schemeIndex], 0, schemes[schemeIndex].length())) {
                                StringBuilder sb = new StringBuilder();
                                String knownScheme = schemes[schemeIndex];
                                sb.append(knownScheme);
                                String rest = group.substring(schemes[schemeIndex].length());
                                sb.append(rest);
                                group = sb.toString();
                            }
                            break;
                        } else {
                            schemeIndex++;
                        }
                    } else {
                        hasScheme = false;
                        break;
                    }
                }
                if (!hasScheme) {
                    group = ColorUtil.ensurePrefix("https://", group);
                }
                textSpan.name = group;
                textSpan.start = start;
                textSpan.end = end;
                links.add(textSpan);
            }
        }
        // The overlap pass below compares only adjacent entries, in the order this sort produces.
        Collections.sort(links, new SortComparator2(1));
        int size = links.size();
        int index = 0;
        // drop the inner, or the shorter, of two overlapping links
        while (index < size - 1) {
            TextSpan current = (TextSpan) links.get(index);
            int nextIndex = index + 1;
            TextSpan next = (TextSpan) links.get(nextIndex);
            int currentStart = current.start;
            int nextStart = next.start;
            if (currentStart <= nextStart && current.end > nextStart) {
                int currentEnd = current.end;
                int currentLength = currentEnd - currentStart;
                int nextEnd = next.end;
                int nextLength = nextEnd - nextStart;
                // A next link that ends within the current one is removed. Otherwise the shorter
                // of the two is removed, and equal lengths keep both. For example, current 0 to 10
                // and next 5 to 20 have lengths 10 and 15, so current is removed.
                int removeIndex = nextEnd > currentEnd ? (currentLength <= nextLength ? currentLength < nextLength ? index : -1 : nextIndex) : nextIndex;
                if (removeIndex != -1) {
                    links.remove(removeIndex);
                    size--;
                    // The index is not advanced after a removal, so the same position is compared
                    // with its new neighbour.
                    continue;
                }
            }
            index = nextIndex;
        }
        if (links.size() == 0) {
            return;
        }
        Iterator iterator = links.iterator();
        while (iterator.hasNext()) {
            TextSpan link = (TextSpan) iterator.next();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the link out of the
            // span.
            spannable.setSpan(new URLSpan(link.name), link.start, link.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
