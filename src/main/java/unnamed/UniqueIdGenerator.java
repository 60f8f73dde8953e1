/*
 * Builds a 32-character uppercase id at construction and stores it in a static field that toString
 * returns, so each new instance replaces the id seen through every instance. The raw part packs,
 * big-endian, 4 bytes of epoch seconds, 2 bytes of the millisecond remainder, 2 bytes of a
 * process-wide counter and 2 bytes of the process id. It is followed by the first 12 characters of
 * a hash of the install id.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

public final class UniqueIdGenerator {
    public static final AtomicLong counter = new AtomicLong(0L);

    public static String uniqueId;

    public UniqueIdGenerator(InstallIdSource storage) {
        long jCurrentTimeMillis = new Date().getTime();
        long j = jCurrentTimeMillis / 1000;
        long j2 = jCurrentTimeMillis % 1000;
        ByteBuffer byteBufferAllocate = ByteBuffer.allocate(4);
        // Seconds are truncated to int before being written as 4 bytes.
        byteBufferAllocate.putInt((int) j);
        byteBufferAllocate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) byteBufferAllocate).position(0);
        byte[] bArrArray = byteBufferAllocate.array();
        byte b = bArrArray[0];
        byte b2 = bArrArray[1];
        byte b3 = bArrArray[2];
        byte b4 = bArrArray[3];
        byte[] twoBytes = toTwoBytes(j2);
        byte b5 = twoBytes[0];
        byte b6 = twoBytes[1];
        // incrementAndGet keeps counter values distinct across threads, but only the low 16 bits
        // are kept, so the bytes repeat every 65536 ids. For example, 65537 gives {0x00, 0x01}.
        byte[] twoBytes2 = toTwoBytes(counter.incrementAndGet());
        byte b7 = twoBytes2[0];
        byte b8 = twoBytes2[1];
        byte[] twoBytes3 = toTwoBytes(Integer.valueOf(android.os.Process.myPid()).shortValue());
        byte[] bArr = {b, b2, b3, b4, b5, b6, b7, b8, twoBytes3[0], twoBytes3[1]};
        String strH = HexUtils.hashString(((InstallIds) storage.getInstallIds()).crashlyticsInstallId);
        String strE = HexUtils.toHex(bArr);
        Locale locale = Locale.US;
        // Joins the first 20 raw hex characters and 12 hash characters with no separators, giving
        // 12+4+4+12 = 32 characters.
        uniqueId = String.format(
                locale, "%s%s%s%s",
                strE.substring(0, 12),
                strE.substring(12, 16),
                strE.substring(16, 20),
                strH.substring(0, 12)
        ).toUpperCase(locale);
    }

    /**
     * Keeps only the low 16 bits, most significant byte first. Example: 999 gives {0x03, 0xE7}.
     */
    public static byte[] toTwoBytes(long j) {
        ByteBuffer byteBufferAllocate = ByteBuffer.allocate(2);
        byteBufferAllocate.putShort((short) j);
        byteBufferAllocate.order(ByteOrder.BIG_ENDIAN);
        ((Buffer) byteBufferAllocate).position(0);
        return byteBufferAllocate.array();
    }

    @Override
    public final String toString() {
        return uniqueId;
    }
}
