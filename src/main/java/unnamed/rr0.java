/*
 * Sink that moves bytes from a segmented buffer into an OutputStream, passing close and flush
 * straight to the stream.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.io.OutputStream;

public final class rr0 implements mO0 {
    public final OutputStream b;
    public final OZ0 f;

    public rr0(OutputStream b, OZ0 f) {
        this.b = b;
        this.f = f;
    }

    @Override
    public final void close() throws IOException {
        this.b.close();
    }

    @Override
    public final void flush() throws IOException {
        this.b.flush();
    }

    @Override
    public final OZ0 e() {
        return this.f;
    }

    @Override
    public final String toString() {
        return "sink(" + this.b + ')';
    }

    /**
     * Writes exactly j bytes from the head of source, one segment at a time, and removes them from
     * source as it goes.
     */
    @Override
    public final void R(Ih source, long j) throws IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        Yu0.h(source.f, 0L, j);
        while (j > 0) {
            // f.f() is called before every segment write, not just once per call.
            this.f.f();
            OJ0 segment = source.b;
            Intrinsics.checkNotNull(segment);
            // Writes at most what the head segment holds; for example, j = 10 with 6 bytes in the
            // segment writes 6, frees that segment, then writes 4 from the next one.
            int min = (int) Math.min(j, segment.c - segment.b);
            this.b.write(segment.a, segment.b, min);
            int i = segment.b + min;
            segment.b = i;
            long j2 = min;
            j -= j2;
            source.f -= j2;
            // A fully read segment is unlinked so the next one becomes the head, then handed to
            // PJ0.a.
            if (i == segment.c) {
                source.b = segment.a();
                PJ0.a(segment);
            }
        }
    }
}
