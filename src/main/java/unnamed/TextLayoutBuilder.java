/*
 * Collects StaticLayout settings in public fields that callers set before calling build(). build()
 * clamps the width and end and then applies the settings to StaticLayout.Builder, with special
 * handling for single-line and right-to-left text. Single-line text is ellipsized to the width
 * first, and right-to-left single-line text uses opposite alignment. Hyphenation is applied only
 * for multi-line layouts, and line spacing only when it differs from the defaults.
 */
package unnamed;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

/**
 * Builder methods to mimic {@link StaticLayout.Builder} Java API
 */
public final class TextLayoutBuilder {
    private static final int DEFAULT_MAX_LINES = Integer.MAX_VALUE;
    public final TextPaint paint;
    public int maxLines;
    public final int width;
    public int hyphenationFrequency;
    public Layout.Alignment alignment;
    public TextUtils.TruncateAt ellipsize;
    public float lineSpacingMultiplier;
    public float lineSpacingExtra;
    public boolean includePad;
    public boolean rtl;
    public CharSequence text;
    /**
     * end starts at the text length and is clamped to the source length in build().
     */
    public int end;

    public TextLayoutBuilder(CharSequence text, TextPaint paint, int width) {
        this.text = text;
        this.paint = paint;
        this.width = width;
        // The constructor reads text.length(), so text must be non-null here; build() separately
        // replaces a later-assigned null with an empty string.
        this.end = text.length();
        this.alignment = Layout.Alignment.ALIGN_NORMAL;
        this.maxLines = DEFAULT_MAX_LINES;
        this.lineSpacingExtra = 0.0f;
        this.lineSpacingMultiplier = 1.0f;
        this.hyphenationFrequency = StaticLayout.HYPHENATION_FREQUENCY_NORMAL;
        this.includePad = true;
        this.ellipsize = null;
    }

    public final StaticLayout build() throws LayoutException {
        if (text == null) {
            text = "";
        }
        // A negative width is clamped to 0.
        final int requestedWidth = Math.max(0, width);
        CharSequence source = text;
        if (maxLines == 1) {
            final CharSequence ellipsized = TextUtils.ellipsize(source, paint, requestedWidth, ellipsize);
            source = ellipsized;
        }
        // Ellipsizing can shorten the text, so end is clamped: for example, an end of 40 with a
        // 12-character ellipsized result becomes 12.
        end = Math.min(source.length(), end);

        if (rtl) {
            if (maxLines == 1) {
                // This overwrites the alignment field itself, so the change persists into later
                // builds.
                alignment = Layout.Alignment.ALIGN_OPPOSITE;
            }
        }

        StaticLayout.Builder builder = StaticLayout.Builder.obtain(source, 0, end, paint, requestedWidth);
        builder.setAlignment(alignment);
        builder.setIncludePad(includePad);
        builder.setTextDirection(rtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        if (ellipsize != null) {
            builder.setEllipsize(ellipsize);
        }
        builder.setMaxLines(maxLines);
        // The call is skipped at the defaults of 0 extra and 1.0 multiplier.
        if (lineSpacingExtra != 0.0 || lineSpacingMultiplier != 1.0) {
            builder.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        }

        // Hyphenation frequency is applied only when more than one line is allowed.
        if (maxLines > 1) {
            builder.setHyphenationFrequency(hyphenationFrequency);
        }
        return builder.build();
    }
    
    public static final class LayoutException extends Exception {
    }
}
