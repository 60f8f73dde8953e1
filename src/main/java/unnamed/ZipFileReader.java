/*
 * Locates a zip file's end-of-central-directory record by scanning backwards from the end of the
 * file. It returns the central directory's size and offset as read from that record.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.zip.ZipException;

public final class ZipFileReader {

    public static final class EndOfCentralDirectory {
        public long centralDirectoryOffset;
        public long centralDirectorySize;
    }

    public static EndOfCentralDirectory findEndOfCentralDirectory(RandomAccessFile randomAccessFile) throws IOException, ZipException {
        long length = randomAccessFile.length() - 22;
        if (length >= 0) {
            // The lower bound of the scan is 65558 bytes before the end, or 0 for shorter files. A
            // 100-byte file, for example, is checked at offsets 78 down to 0. Files under 22 bytes
            // are rejected at once.
            long length2 = randomAccessFile.length() - 65558;
            if (length2 < 0) {
                length2 = 0;
            }
            // The signature is byte-reversed because readInt reads big-endian, while the record
            // stores it little-endian.
            int reverseBytes = Integer.reverseBytes(101010256);
            // Scan backwards from the last possible record position for the little-endian signature.
            while (true) {
                randomAccessFile.seek(length);
                if (randomAccessFile.readInt() == reverseBytes) {
                    EndOfCentralDirectory endOfCentralDirectory = new EndOfCentralDirectory();
                    randomAccessFile.skipBytes(2);
                    randomAccessFile.skipBytes(2);
                    randomAccessFile.skipBytes(2);
                    randomAccessFile.skipBytes(2);
                    // After four 2-byte fields are skipped, size and offset are read little-endian
                    // and masked to unsigned. A stored 0xFFFFFFFF therefore yields 4294967295
                    // rather than -1.
                    endOfCentralDirectory.centralDirectorySize = ((long) Integer.reverseBytes(randomAccessFile.readInt())) & 4294967295L;
                    endOfCentralDirectory.centralDirectoryOffset = 4294967295L & ((long) Integer.reverseBytes(randomAccessFile.readInt()));
                    return endOfCentralDirectory;
                } else if (length > length2) {
                    length--;
                } else {
                    throw new ZipException("End Of Central Directory signature not found");
                }
            }
        } else {
            throw new ZipException("File too short to be a zip file: " + randomAccessFile.length());
        }
    }
}
