/*
 * Span that records line bounds as it draws line backgrounds and uses them to size its replacement
 * text. drawBackground stores each line's start and end packed into one int at the next cursor
 * slot, draw counts its calls, and getSize looks up the entry at that count.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;
import android.text.style.ReplacementSpan;
import android.util.SparseIntArray;

public final class GlyphSpan extends ReplacementSpan implements LineBackgroundSpan {
   public final float defaultWidth = 0.0F;
   public int glyphCursor;
   public int lineCounter;
   public final SparseIntArray widthByOffset = new SparseIntArray();

   @Override
   public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
      ++this.lineCounter;
   }

   @Override
   public final void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {
      this.lineCounter = 0;
      // end offset in the high 16 bits, start offset in the low 16 bits
      this.widthByOffset.put(this.glyphCursor, end << 16 | start);
      ++this.glyphCursor;
   }

   @Override
   public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetrics) {
      this.glyphCursor = 0;
      // A missing key yields 0 from SparseIntArray, which decodes as start 0 and end 0.
      int packed = this.widthByOffset.get(this.lineCounter);
      boolean matchesLine;
      // A match needs only one side: for packed 786437, meaning end 12 and start 5, a span
      // starting at 5 matches whatever its end.
      if ((packed & 0xffff) != start && (packed >> 16 & 0xffff) != end) {
         matchesLine = false;
      } else {
         matchesLine = true;
      }

      float width;
      if (matchesLine) {
         width = 0.0F;
      } else {
         width = this.defaultWidth;
      }

      return (int)width;
   }
}
