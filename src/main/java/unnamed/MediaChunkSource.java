/*
 * Interface for parsing media bytes: readChunk reports TimeRange3 results to a consumer under
 * ParseOptions, getFrame returns a Frame from a byte array, and reset is the third operation.
 */
package unnamed;

public interface MediaChunkSource {

    final class ParseOptions {
        public static final ParseOptions UNSET = new ParseOptions(-9223372036854775807L, false);
        public final boolean outputAll;
        public final long startTimeUs;

        public ParseOptions(long j, boolean z) {
            this.startTimeUs = j;
            this.outputAll = z;
        }
    }

    Frame getFrame(int i, int i2, byte[] bArr);

    void readChunk(byte[] bArr, int i, int i2, ParseOptions parseOptions, ResultConsumer<TimeRange3> consumer);

    void reset();
}
