/*
 * Describes a source that yields an offset, a pair of LJ0 points for a given time, and whether it
 * is unbounded. FixedRange is a bounded source built from an offset and a length. It returns the
 * same pair for every time. RangePair compares and hashes by both of its halves.
 */
package unnamed;

public interface RangeSource {
    class FixedRange implements RangeSource {
        public final long offset;
        public final RangePair range;

        public FixedRange(long offset, long length) {
            super();
            this.offset = offset;
            // A length of 0 uses the shared LJ0.c. Any other length becomes a point from 0 to
            // length. Both halves of the pair are the same object.
            LJ0 point = length == 0 ? LJ0.c : new LJ0(0L, length);
            this.range = new RangePair(point, point);
        }

        public FixedRange(long offset) {
            // With no length, the range is the shared LJ0.c pair.
            this(offset, 0L);
        }

        @Override  // RangeSource
        public final RangePair getRange(long timeUs) {
            // timeUs is ignored; the range is fixed at construction.
            return this.range;
        }

        @Override  // RangeSource
        public final boolean isUnbounded() {
            return false;
        }

        @Override  // RangeSource
        public final long getOffset() {
            return this.offset;
        }
    }

    final class RangePair {
        public final LJ0 first;
        public final LJ0 second;

        public RangePair(LJ0 first, LJ0 second) {
            super();
            this.first = first;
            this.second = second;
        }

        @Override
        public final boolean equals(Object o) {
            boolean same = true;
            if(this == o) {
                return true;
            }

            // Two pairs are equal only when both first and second match in order.
            if(o != null && RangePair.class == o.getClass() && this.first.equals(((RangePair)o).first) && this.second.equals(((RangePair)o).second)) {
                return same;
            }

            return false;
        }

        @Override
        public final int hashCode() {
            // Hash is 31 * first + second, matching equals on both halves.
            return this.first.hashCode() * 0x1F + this.second.hashCode();
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append(this.first);
            // The second value is added only when it differs from the first, so a pair of equal
            // halves shows a single value inside the brackets.
            String rest = this.first.equals(this.second) ? "" : ", " + this.second;
            return DispatchAdapter.appendTwo(sb, rest, "]");
        }
    }

    long getOffset();

    RangePair getRange(long timeUs);

    boolean isUnbounded();
}
