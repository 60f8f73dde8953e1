/*
 * Reads an upstream stream made of data blocks of blockSize bytes, each followed by a length byte
 * and a metadata chunk. read passes data through but stops at each block boundary. The next call
 * consumes the length byte and the metadata, hands non-empty metadata to the callback's loadable
 * as one sample, and starts a new block. open and close throw UnsupportedOperationException.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class PaddedBlockSource implements UriDataSource {
    public final int blockSize;
    public final BlockCallback callback;
    public int remaining;
    public final byte[] singleByte;
    public final UriDataSource upstream;

    public interface BlockCallback {
    }

    public PaddedBlockSource(UriDataSource uriDataSource, int i, BlockCallback blockCallback) {
        // blockSize must be positive. remaining starts full, so the first read returns data
        // without expecting a length byte.
        Checks.checkArgument(i > 0);
        this.upstream = uriDataSource;
        this.blockSize = i;
        this.callback = blockCallback;
        this.singleByte = new byte[1];
        this.remaining = i;
    }

    @Override
    public final Map<String, List<String>> getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        if (transferListener != null) {
            this.upstream.addTransferListener(transferListener);
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public final long open(DataSpec dataSpec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        int read;
        int i3 = this.remaining;
        DataReader reader = this.upstream;
        // Example with blockSize 4: after 4 data bytes remaining is 0, a length byte of 3 makes 48
        // metadata bytes to read in full, and remaining then resets to 4.
        if (i3 == 0) {
            byte[] bArr2 = this.singleByte;
            // End of stream at the length byte, or inside the metadata, ends the read with -1.
            if (reader.read(bArr2, 0, 1) == -1) {
                return -1;
            }
            // Length byte counts 16-byte units of metadata
            int i4 = (bArr2[0] & 255) << 4;
            if (i4 != 0) {
                byte[] bArr3 = new byte[i4];
                int i5 = i4;
                int i6 = 0;
                while (i5 > 0) {
                    read = reader.read(bArr3, i6, i5);
                    if (read == -1) {
                        return -1;
                    }
                    i6 += read;
                    i5 -= read;
                }
                // Trailing zero bytes are trimmed, and metadata that is all zeros produces no
                // sample.
                while (i4 > 0 && bArr3[i4 - 1] == 0) {
                    i4--;
                }
                if (i4 > 0) {
                    ByteBufferHolder buffer = new ByteBufferHolder(bArr3, i4);
                    // The callback must be an ExtractingMediaPeriod.Loadable, or the cast throws
                    // ClassCastException.
                    ExtractingMediaPeriod.Loadable loadable = (ExtractingMediaPeriod.Loadable) this.callback;
                    long j;
                    // The first sample uses baseTimestamp; later ones use the larger of that and
                    // the largest queued timestamp.
                    if (!loadable.initialized) {
                        j = loadable.baseTimestamp;
                    } else {
                        Map<String, String> map = ExtractingMediaPeriod.HEADERS;
                        j = Math.max(loadable.outer.largestQueuedTimestamp(true), loadable.baseTimestamp);
                    }
                    int length = buffer.bytesLeft();
                    SampleOutput output = loadable.output;
                    output.getClass();
                    output.sampleData(buffer, length, 0);
                    output.sampleMetadata(j, 1, length, 0, null);
                    loadable.initialized = true;
                }
            }
            this.remaining = this.blockSize;
        }
        // Never reads past the block end, so the next call meets the length byte. An upstream -1
        // is returned unchanged.
        int read2 = reader.read(bArr, i, Math.min(this.remaining, i2));
        if (read2 != -1) {
            this.remaining -= read2;
        }
        return read2;
    }
}
