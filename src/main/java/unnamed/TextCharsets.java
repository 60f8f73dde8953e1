package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The character sets the app reads and writes text in. */
public final class TextCharsets {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset SHIFT_JIS = Charset.forName("Shift_JIS");

    private TextCharsets() {
    }
}
