/*
 * Gives each thread its own reusable 1024-char scratch array, created on that thread's first
 * get().
 */
package unnamed;

public final class CharBufferHolder {
    public static final CharBufferThreadLocal charBuffer = new CharBufferThreadLocal();

    public static final class CharBufferThreadLocal extends ThreadLocal<char[]> {
        @Override
        public final char[] initialValue() {
            return new char[1024];
        }
    }
}
