/*
 * SeekableStreamExtractor only forwards its constructor arguments to Tf. Its nested
 * SyncPointSeeker is a Tf.f that scans the input for two consecutive sync points, compares the
 * values they yield against the target time, and returns a Tf.e telling on which side the target
 * lies. findSyncPosition does the scanning: it checks a two-byte sync code, reads a 16-byte header
 * and lets BQ.a decide whether it matches.
 */
package unnamed;

import java.io.IOException;

public final class SeekableStreamExtractor extends Tf {
    public SeekableStreamExtractor(
        Tf.d options,
        Tf.f timestampSearcher,
        long durationUs,
        long dataStartPos,
        long dataEndPos,
        long firstFramePos,
        long averageFrameSize,
        int minSeekRange) {
        super(
            options,
            timestampSearcher,
            durationUs,
            dataStartPos,
            dataEndPos,
            firstFramePos,
            averageFrameSize,
            minSeekRange);
    }

    public static final class SyncPointSeeker implements Tf.f {

        /**
         * Filled by BQ.a on each header check; its field a is what findSyncPosition returns after
         * a match.
         */
        public final BQ.a reader;
        public final FQ indexTable;
        public final int syncCode;

        public SyncPointSeeker(FQ indexTable, int syncCode) {
            this.indexTable = indexTable;
            this.syncCode = syncCode;
            this.reader = new BQ.a();
        }

        /**
         * Example: if the first sync point yields 1000 and the second 2000, a target of 1500 gives
         * code 0 with the position after the first frame, 2500 gives code -2 with 2000 and the
         * position after the second frame, and 500 gives code -1 with 1000 and the starting
         * position.
         */
        @Override
        public final Tf.e a(EC input, long timeUs) throws IOException {
            long initialPos = input.d;

            long currentPos = findSyncPosition(input);
            long posAfterCurrentFrame = input.i();

            // Shift at least 6 bytes from the "current".
            input.l(Math.max(5 + 1, this.indexTable.c), false);

            // The second search starts past the shift above, so it cannot match the same two sync
            // bytes again.
            long nextPos = findSyncPosition(input);
            long posAfterNextFrame = input.i();

            if (currentPos <= timeUs && nextPos > timeUs) {
                // Current frame is <= timeUs and next frame is > timeUs
                return new Tf.e(0, -9223372036854775807L, posAfterCurrentFrame);
            } else if (nextPos <= timeUs) {
                // Next frame is also <= timeUs
                return new Tf.e(-2, nextPos, posAfterNextFrame);
            } else {
                return new Tf.e(-1, currentPos, initialPos);
            }
        }

        @Override
        public final void b() {

        }

        public final long findSyncPosition(EC input) throws IOException {
            // Stops 6 short of input.c so the two-byte read always has room; a match breaks out of
            // the loop before the one-byte step.
            while (input.i() < input.c - 6L) {
                long pos = input.i();
                byte[] syncCode = new byte[2];
                input.d(syncCode, 0, 2, false);

                // Check for sync code
                int syncCodeInt = ((int) (syncCode[0] & 0xFF) << 8) | (syncCode[1] & 0xFF);
                boolean isSyncCode = syncCodeInt == this.syncCode;

                // Check if frame matches header
                boolean matchesHeader = false;
                if (isSyncCode) {
                    // The 16-byte buffer takes the two sync bytes plus up to 14 more from n; a -1
                    // ends the read early, and only the count actually read is passed to E.
                    vs0 holder = new vs0(16);

                    // Read the frame
                    System.arraycopy(syncCode, 0, holder.a, 0, syncCode.length);
                    int read = 0;
                    while (read < 14) {
                        int remaining = 14 - read;
                        int bytes = input.n(2 + read, remaining, holder.a);
                        if (bytes == -1) {
                            break;
                        }
                        read += bytes;
                    }
                    holder.E(read);

                    // Reset to start of frame
                    input.f = 0;
                    // Uses the same restore as the non-matching path, so both paths return to the
                    // candidate's start before BQ.a decides or the loop steps on.
                    int skipBytes = (int) (pos - input.d);
                    input.l(skipBytes, false);

                    FQ indexTable1 = this.indexTable;
                    int expectedChannel = this.syncCode;

                    matchesHeader = BQ.a(holder, indexTable1, expectedChannel, this.reader);
                } else {
                    // Not a sync code: reset and skip back to the start position
                    input.f = 0;
                    int skipBytes = (int) (pos - input.d);
                    input.l(skipBytes, false);
                }

                if (matchesHeader) {
                    break;
                }

                // Steps one byte at a time, so every offset is tried as a candidate, overlapping
                // ones included.
                input.l(1, false);
            }

            // Reached the end of the input
            if (input.i() >= input.c - 6L) {
                // When the scan runs out before any header matched, the rest up to c is skipped
                // and indexTable.j is returned in place of a reader value.
                input.l((int)(input.c - input.i()), false);
                return this.indexTable.j;
            }

            return reader.a;
        }
    }
}
