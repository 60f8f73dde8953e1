/*
 * Span that draws one emoji glyph from shared metadata. It switches the paint to the metadata
 * typeface, draws the glyph's two chars, then restores the paint's own typeface; the text range
 * passed in is not read.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public final class TypefaceDrawSpan extends EmojiSpanBase {
    public TypefaceDrawSpan(CodepointTable codepointTable) {
        super(codepointTable);
    }

    @Override // unnamed.EmojiSpanBase
    public final void draw(Canvas canvas, CharSequence charSequence, int i, int i2, float f, int i3, int i4, int i5, Paint paint) {
        EmojiRuntime.get().getClass();
        CodepointTable codepointTable = this.table;
        MetadataRepo metadataRepo = codepointTable.bufferHolder;
        Typeface typeface = metadataRepo.mTypeface;
        Typeface typeface2 = paint.getTypeface();
        paint.setTypeface(typeface);
        // Each emoji occupies two chars in the shared char array
        int charIndex = codepointTable.position * 2;
        // The glyph is drawn at x = f on baseline i4; position 5, for example, draws chars 10 and
        // 11.
        canvas.drawText(metadataRepo.mEmojiCharArray, charIndex, 2, f, i4, paint);
        paint.setTypeface(typeface2);
    }
}
