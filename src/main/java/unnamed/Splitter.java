/*
 * Splits a CharSequence on one delimiter character. on(c) wraps a matcher for c in a
 * DelimiterStrategy; split hands the sequence to a DelimiterSplittingIterator and collects every
 * piece it yields into a read-only list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Splitter {
    public final SplitStrategy strategy;
    public final CharMatcher trimmer;
    public final int limit;
    public Splitter(DelimiterStrategy delimiterStrategy) {
        this.strategy = delimiterStrategy;
        // These fixed defaults are copied into each SplittingIterator made from this splitter.
        this.trimmer = CharMatcher.None.INSTANCE;
        this.limit = Integer.MAX_VALUE;
    }
    public static Splitter on(char c) {
        CharMatcher.Is single = new CharMatcher.Is(c);
        return new Splitter(new DelimiterStrategy(single));
    }
    public final List<String> split(CharSequence charSequence) {
        // A null sequence throws NullPointerException before any work is done.
        charSequence.getClass();
        Splitter splitter = this;
        SplitStrategy splitStrategy = splitter.strategy;
        splitStrategy.getClass();
        // The constructor only accepts a DelimiterStrategy, so this cast always holds.
        PrefetchIterator<String> splittingIterator = new DelimiterSplittingIterator((DelimiterStrategy)splitStrategy, splitter, charSequence);
        ArrayList arrayList = new ArrayList();
        while (splittingIterator.hasNext()) {
            String string2 = splittingIterator.next();
            arrayList.add((Object)string2);
        }
        List list = Collections.unmodifiableList((List)arrayList);
        return (List)list;
    }
    public interface SplitStrategy {
    }
    public static abstract class SplittingIterator extends PrefetchIterator<String> {
        public final CharSequence sequence;
        public final CharMatcher trimmer;
        public final boolean omitEmptyStrings;
        public int offset = 0;
        public int limit;
        public SplittingIterator(Splitter splitter, CharSequence charSequence) {
            // Each iterator starts NOT_READY at offset 0 with omitEmptyStrings false, taking
            // trimmer and limit from its splitter.
            this.state = PrefetchIterator.State.NOT_READY;
            Splitter splitter2 = splitter;
            this.trimmer = splitter2.trimmer;
            this.omitEmptyStrings = false;
            int n = splitter2.limit;
            this.limit = n;
            this.sequence = charSequence;
        }
    }
}
