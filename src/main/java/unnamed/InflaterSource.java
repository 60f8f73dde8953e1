package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A source that uses {@code java.util.zip.Inflater} to decompress data read from another source.
 */
public final class InflaterSource implements Source {
  public final UpstreamSource source;

  public final Inflater inflater;
  public int bufferBytesHeldByInflater;
  public boolean closed;

  /** This inflater shall be used to decompress data read. */
  public InflaterSource(RealUpstreamSource source, Inflater inflater) {
    this.source = source;
    this.inflater = inflater;
  }

  /**
   * Decompresses deflated data.
   *
   * @return the number of bytes read (>0) or -1 if the end of the compressed source has been
   * reached.
   * @throws IOException when the deflated data is corrupt or malformed
   */
  @Override public final long read(Buffer2 sink, long byteCount) throws IOException {
    // Repeats while inflate yields nothing. It returns -1 at the end of the stream, throws
    // EOFException if the source runs dry first, and throws IllegalStateException once closed.
    while (!closed) {
      if (byteCount == 0L) {
        return 0L;
      }
      try {
        Segment tailUnused = sink.writableSegment(1);
        // Fill at most the requested count, bounded by the free space of the 8192-byte tail segment.
        int thisFragmentSize = (int) Math.min(byteCount, 8192 - tailUnused.limit);
        // Input is only refilled once the inflater needs it, because setInput replaces any input
        // still pending.
        if (inflater.needsInput() && !source.exhausted()) {
          // Hand the whole head segment of the source to the inflater.
          Segment head = source.buffer().head;
          // Records how much was handed over, so consumption is this minus getRemaining(). If 100
          // bytes go in and 30 remain, 70 are skipped.
          bufferBytesHeldByInflater = head.limit - head.pos;
          inflater.setInput(head.data, head.pos, bufferBytesHeldByInflater);
        }
        int inflated = inflater.inflate(tailUnused.data, tailUnused.limit, thisFragmentSize);
        // Consumed source bytes are skipped even when no output came out.
        if (bufferBytesHeldByInflater != 0) {
          // Skip the source bytes the inflater has consumed.
          int consumed = bufferBytesHeldByInflater - inflater.getRemaining();
          bufferBytesHeldByInflater -= consumed;
          source.skip(consumed);
        }
        long returnBytesProcessed;
        if (inflated > 0) {
          tailUnused.limit += inflated;
          sink.size += inflated;
          returnBytesProcessed = inflated;
        } else {
          if (tailUnused.pos == tailUnused.limit) {
            // Nothing was written, so give the empty tail segment back.
            sink.head = tailUnused.pop();
            SegmentRecycler.recycle(tailUnused);
          }
          returnBytesProcessed = 0L;
        }
        if (returnBytesProcessed > 0L) {
          return returnBytesProcessed;
        }
      } catch (DataFormatException e) {
        // Corrupt data is reported as IOException, as the read contract states.
        throw new IOException(e);
      }
      // No dictionary is supplied here, so needing one ends the stream like a normal finish.
      if (inflater.finished() || inflater.needsDictionary()) {
        return -1L;
      }
      if (source.exhausted()) {
        throw new EOFException("source exhausted prematurely");
      }
    }
    throw new IllegalStateException("closed");
  }

  /**
   * Repeat calls do nothing. The inflater is ended before the upstream source is closed.
   */
  @Override public final void close() throws IOException {
    if (closed) {
      return;
    }
    inflater.end();
    closed = true;
    source.close();
  }

  @Override public final SourceTimeout timeout() {
    return source.timeout();
  }
}
