package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;
import android.util.Pair;

import java.util.ArrayList;

/**
 * Draws its text as rounded chips: each part gets a rounded rectangle in its colour (the
 * triplet's first) behind the characters from its second to its third offset, counted from the
 * span's start, and the text is drawn over it in the paint's colour.
 */
public final class TextChipSpan extends ReplacementSpan {

    public static final class Builder {
        public final Context context;
        public float cornerRadius;
        public final ArrayList<Pair<String, IntTriplet>> parts = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }
    }

    private final float cornerRadius;
    private final ArrayList<Pair<String, IntTriplet>> parts;
    private final RectF rect = new RectF();

    public TextChipSpan(Builder builder) {
        this.cornerRadius = builder.cornerRadius;
        this.parts = new ArrayList<>(builder.parts);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            paint.getFontMetricsInt(fm);
        }
        return Math.round(paint.measureText(text, start, end));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int textColor = paint.getColor();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        for (Pair<String, IntTriplet> part : parts) {
            int from = Math.min(start + part.second.second, end);
            int to = Math.min(start + part.second.third, end);
            float left = x + paint.measureText(text, start, from);
            rect.set(left, y + metrics.ascent, left + paint.measureText(text, from, to), y + metrics.descent);
            paint.setColor(part.second.first);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }
}
