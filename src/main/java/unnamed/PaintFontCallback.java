/*
 * Font callback that applies a loaded typeface to a TextPaint through the text appearance loader,
 * then passes the event on to the wrapped fallback. Errors go straight to the fallback.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintFontCallback extends FontLoadCallback {
    public final TextAppearanceStyle loader;
    public final Context context;
    public final TextPaint paint;
    public final FontLoadCallback fallback;

    public PaintFontCallback(TextAppearanceStyle loader, Context context, TextPaint paint, FontLoadCallback fallback) {
        super(10);
        this.loader = loader;
        this.context = context;
        this.paint = paint;
        this.fallback = fallback;
    }

    @Override
    public final void onError(int reason) {
        this.fallback.onError(reason);
    }

    @Override
    public final void onFontLoaded(Typeface typeface, boolean bl) {
        // The paint is styled before the fallback is told, so the fallback sees the updated paint.
        this.loader.applyStyleToPaint(this.context, this.paint, typeface);
        this.fallback.onFontLoaded(typeface, bl);
    }
}
