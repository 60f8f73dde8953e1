/*
 * Mutable set of text layout properties whose hash combines fontName and fontStyle through
 * ColorUtil.hash with textSize, alignment, textColor, letterSpacing and maxLines.
 */
package unnamed;

import android.graphics.PointF;

public final class TextLayoutStyle {
    public String fontName;
    public float textSize;
    public Alignment alignment;
    public int textColor;
    public float letterSpacing;
    public float lineSpacing;
    public String fontStyle;
    public boolean bold;
    public int maxLines;
    public int lineCount;
    public float rotation;
    public PointF startPoint;
    public PointF endPoint;

    public TextLayoutStyle() {}

    /**
     * The int argument is ignored; both constructors leave every field at its default.
     */
    public TextLayoutStyle(int i) {}

    public enum Alignment {
        LEFT_ALIGN,
        RIGHT_ALIGN,
        CENTER
    }

    @Override
    public final int hashCode() {
        // fontName and alignment must be non-null, or hashCode throws NullPointerException.
        int result = (int) (ColorUtil.hash(this.fontName.hashCode() * 31, 31, this.fontStyle) + this.textSize) * 31;
        result = (this.alignment.ordinal() + result) * 31 + this.textColor;
        // letterSpacing contributes its raw float bits; lineSpacing, bold, lineCount, rotation and
        // the points do not affect the hash.
        long bits = Float.floatToRawIntBits(this.letterSpacing);
        return (result * 31 + (int) (bits ^ bits >>> 32)) * 31 + this.maxLines;
    }
}
