/*
 * Represents a version as an array of int parts. An instance is built from varargs, or by Reader2
 * from a stream holding an int count followed by that many ints. CURRENT is 1.0.7.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public final class BinaryVersion extends MetadataVersion {
    public static final class Reader2 {
        public static BinaryVersion readVersion(InputStream inputStream) throws IOException {
            return new BinaryVersion(
                    readNumbers(new DataInputStream(inputStream)));
        }

        // Reads a count followed by that many numbers; a count below one reads none.
        private static int[] readNumbers(DataInputStream dataInputStream) throws IOException {
            int count = Math.max(dataInputStream.readInt(), 0);
            int[] n = new int[Math.min(count, 16)];
            for (int i2 = 0; i2 < count; i2 += 1) {
                if (i2 == n.length) {
                    // The array grows by doubling and is capped at count, so a large count is not
                    // allocated in one step. For example, a count of 40 grows the array 16 → 32 →
                    // 40.
                    n = Arrays.copyOf(n, (int) Math.min((long) n.length * 2, count));
                }
                n[i2] = dataInputStream.readInt();
            }
            return n;
        }
    }
    public static final BinaryVersion CURRENT = new BinaryVersion(1, 0, 7);

    static {
        new BinaryVersion();
    }

    public BinaryVersion(int... numbers) {
        // The parts are copied, so later writes to the caller's array do not change this version.
        super(Arrays.copyOf(numbers, numbers.length));
    }
}
