/*
 * Wraps another Source and forwards each call to it unchanged; subclasses may override getOffset
 * and getRange, but isUnbounded is final and always reports the wrapped source's answer.
 */
package unnamed;

public class DelegatingSource implements Source {
    public final Source source;

    public DelegatingSource(Source source) {
        this.source = source;
    }

    @Override
    public long getOffset() {
        return source.getOffset();
    }

    @Override
    public Source.RangePair getRange(long startOffset) {
        return source.getRange(startOffset);
    }

    @Override
    public final boolean isUnbounded() {
        return source.isUnbounded();
    }
}
