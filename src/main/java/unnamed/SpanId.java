/*
 * A comparable, hashable value that wraps a 64-bit span id. The only constructor sets the id to
 * zero, and ZERO is a shared instance of that value.
 */
package unnamed;

public final class SpanId implements Comparable {
    public static final SpanId ZERO = new SpanId();
    public final long spanId;

    public SpanId() {
        this.spanId = 0;
    }

    @Override
    public final int compareTo(Object obj) {
        SpanId spanId2 = (SpanId) obj;
        return Long.compare(this.spanId, spanId2.spanId);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SpanId)) {
            return false;
        }
        return this.spanId == ((SpanId) o).spanId;
    }

    @Override
    public final int hashCode() {
        long j = this.spanId;
        // Folds the high 32 bits into the low ones, as Long.hashCode does, so equal ids give equal
        // hashes.
        return (int) (j ^ (j >>> 32));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SpanId{spanId=");
        // Sized for sixteen characters, the width of a 64-bit value at four bits per hex digit.
        char[] cArr = new char[16];
        HexUtil.writeHexLong(this.spanId, cArr, 0);
        String valueOf = String.valueOf(new String(cArr));
        return DispatchAdapter.appendTwo(sb, valueOf, "}");
    }
}
