/*
 * Static helpers that return a UTC time zone, a crypto pattern with zero blocks to encrypt and
 * zero to skip, and an unchecked wrapper around an IOException; the three noOp methods do nothing.
 */
package unnamed;

import android.icu.util.TimeZone;
import android.media.MediaCodec;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class PlatformUtils {

    public static TimeZone utcTimeZone() {
        return TimeZone.getTimeZone("UTC");
    }

    public static MediaCodec.CryptoInfo.Pattern emptyCryptoPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);

    }


    public static UncheckedIOException toUncheckedIo(IOException e) {
        return new UncheckedIOException(e);
    }

    public static void noOpP() {
    }

    public static void noOpM() {
    }

    public static void noOpQ() {
    }
}
