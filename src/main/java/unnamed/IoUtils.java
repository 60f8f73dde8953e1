/*
 * Static helpers for closing, converting and copying I/O data; both copy methods move bytes in
 * 8192-byte chunks through a buffer made per call, and the nested classes pass calls straight to
 * android.system.Os and MediaMetadataRetriever, letting ErrnoException propagate.
 */
package unnamed;

import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;
import android.system.ErrnoException;
import android.util.Log;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

public final class IoUtils {
    public static void closeFd(FileDescriptor fileDescriptor) {
        try {
            OsWrapper.close(fileDescriptor);
        } catch (Exception exception) {
            // A close failure is only logged under the ExifInterfaceUtils tag and never reaches
            // the caller.
            Log.e("ExifInterfaceUtils", "Error closing fd.");
        }
    }
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException runtimeException) {
                throw runtimeException;
            } catch (Exception unused) {
            }
        }
    }
    public static long[] toLongArray(Serializable serializable) {
        long[] jArr = null;
        // An int[] is widened element by element into a new long[]; a long[] comes back as the
        // same array, and any other type or null gives null.
        if (serializable instanceof int[]) {
            int[] iArr = (int[]) serializable;
            jArr = new long[iArr.length];
            for (int i = 0; i < iArr.length; i++) {
                jArr[i] = iArr[i];
            }
        } else if (serializable instanceof long[]) {
            jArr = (long[]) serializable;
        }
        return jArr;
    }
    public static void copyBytes(InputStream byteReader, OutputStream outputStream, int i) throws IOException {
        int i2;
        int min;
        byte[] bArr = new byte[8192];
        int i3 = i;
        // Each read asks for min(remaining, 8192) bytes and must return exactly that many; for i =
        // 20000 the reads are 8192, 8192 and 3616. A shorter read, including -1 at end of stream,
        // ends the loop without writing its bytes.
        while (i3 > 0 && (i2 = byteReader.read(bArr, 0, (min = Math.min(i3, 8192)))) == min) {
            i3 -= i2;
            outputStream.write(bArr, 0, i2);
        }
        // With i zero or negative nothing is read and nothing thrown; any shortfall from i throws
        // below.
        if (!(i3 > 0)) {
            return;
        }
        throw new IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.");
    }
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[8192];
        while (true) {
            int read = inputStream.read(bArr);
            if (read != -1) {
                outputStream.write(bArr, 0, read);
            } else {
                return;
            }
        }
    }
    public static final class OsWrapper {
        public static void close(FileDescriptor fileDescriptor) throws ErrnoException {
            android.system.Os.close(fileDescriptor);
        }
        public static FileDescriptor dup(FileDescriptor fileDescriptor) throws ErrnoException {
            return android.system.Os.dup(fileDescriptor);
        }
        public static long seek(FileDescriptor fileDescriptor, long j, int i) throws ErrnoException {
            return android.system.Os.lseek(fileDescriptor, j, i);
        }
    }
    public static final class MediaRetrieverHelper {
        public static void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, MediaDataSource mediaDataSource) {
            mediaMetadataRetriever.setDataSource(mediaDataSource);
        }
    }
}
