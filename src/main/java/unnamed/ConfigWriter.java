/*
 * Builds aligned "key = value" text lines in a shared StringBuilder. Each appendEntry call adds
 * one line ending in a space and a newline. Short keys are padded with spaces so that the equals
 * signs line up at keyWidth columns.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigWriter {
    public final StringBuilder builder = new StringBuilder();
    public final int keyWidth;

    public static final class Marker {
    }

    public ConfigWriter(int keyWidth) {
        this.keyWidth = keyWidth;
    }

    public final void appendEntry(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        // An empty key writes only the value, with no padding and no equals sign.
        if (key.length() == 0) {
            this.builder.append(value.concat(" \n"));
            return;
        }
        // Example: keyWidth 6, key "port" and value "80" give "port", then two spaces, then " = 80
        // \n". keyWidth minus the key length must not exceed the length of the padding string, or
        // subSequence throws.
        if (key.length() < this.keyWidth) {
            StringBuilder sb = this.builder;
            StringBuilder newStringBuilder = new StringBuilder().append(key);
            // padding used to align keys to keyWidth columns
            String spaces = "                                                                                                    ";
            CharSequence subSequence = spaces.subSequence(0, this.keyWidth - key.length());
            newStringBuilder.append(subSequence);
            newStringBuilder.append(" = ");
            newStringBuilder.append(value);
            newStringBuilder.append(" \n");
            sb.append(newStringBuilder.toString());
            return;
        }
        // Keys at or beyond keyWidth are written whole and never cut, so their lines are not
        // aligned.
        this.builder.append(key + " = " + value + " \n");
    }
}
