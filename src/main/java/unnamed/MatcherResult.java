/*
 * Exposes the groups of a regex Matcher as a read-only list of strings, created on first request
 * and reused afterwards.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import java.util.regex.Matcher;

public final class MatcherResult {
    public AbstractReadOnlyList groupList;
    public final Matcher matcher;

    /**
     * The input is only null-checked, not stored; all values come from the matcher.
     */
    public MatcherResult(Matcher matcher, CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "input");
        this.matcher = matcher;
    }

    public final List<String> getGroupValues() {
        if (this.groupList == null) {
            // The list reads the matcher on every access instead of copying, so it shows whatever
            // match the matcher holds at that moment.
            this.groupList = new AbstractReadOnlyList() {
                @Override
                public final int getSize() {
                    // Group 0 is the whole match, hence one more than groupCount: a pattern with
                    // two groups gives size 3.
                    return MatcherResult.this.matcher.groupCount() + 1;
                }

                @Override
                public final boolean contains(Object obj) {
                    // Every element is a String, so other argument types answer false here and -1
                    // in the index methods.
                    if (!(obj instanceof String)) {
                        return false;
                    }
                    return super.contains((String) obj);
                }

                @Override
                public final Object get(int i) {
                    String group = MatcherResult.this.matcher.group(i);
                    // A group that took no part in the match reads as an empty string, never null.
                    return group == null ? "" : group;
                }

                @Override
                public final int indexOf(Object obj) {
                    if (!(obj instanceof String)) {
                        return -1;
                    }
                    return super.indexOf((String) obj);
                }

                @Override
                public final int lastIndexOf(Object obj) {
                    if (!(obj instanceof String)) {
                        return -1;
                    }
                    return super.lastIndexOf((String) obj);
                }
            };
        }
        AbstractReadOnlyList abstractReadOnlyList = this.groupList;
        Intrinsics.checkNotNull(abstractReadOnlyList);
        return abstractReadOnlyList;
    }
}
