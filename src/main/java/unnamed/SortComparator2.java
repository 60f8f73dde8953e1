/*
 * Orders objects by the rule that kind picks at construction; each compare call casts both
 * arguments to the type that rule expects, so mixing types throws ClassCastException.
 */
package unnamed;

import kotlin.comparisons.ComparisonsKt;

import java.util.Comparator;

/**
 * Kind 1 compares text spans, and any other kind compares plain strings. compareValues orders
 * null before non-null.
 */
public final class SortComparator2 implements Comparator {
    public final int kind;

    public SortComparator2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.kind) {
            case 1:
                {
                    // Ascending by start, then descending by end.
                    TextSpan span = (TextSpan) left;
                    TextSpan other = (TextSpan) right;
                    int start = span.start;
                    int otherStart = other.start;
                    // Example: spans (2, 8) and (2, 5) give -1, so the wider span sorts first; (3,
                    // 4) against (2, 9) gives 1 because its start is later; equal start and end
                    // give 0.
                    int result = -1;
                    if (start >= otherStart) {
                        if (start <= otherStart) {
                            int end = span.end;
                            int otherEnd = other.end;
                            if (end >= otherEnd) {
                                if (end > otherEnd) {
                                    return result;
                                }
                                return 0;
                            }
                        }
                        result = 1;
                    }
                    return result;
                }
            default:
                return ComparisonsKt.compareValues((String) left, (String) right);
        }
    }

    @Override
    public boolean equals(Object o) {
        switch (kind) {
            case 1:
                return false;
            default:
                return super.equals(o);
        }
    }
}
