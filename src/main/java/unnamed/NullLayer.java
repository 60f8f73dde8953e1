/*
 * Lottie layer that draws nothing and reports empty bounds: drawLayer has an empty body, and
 * getBounds lets the base class run first, then resets the rectangle to zeros.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * Layer that draws nothing and reports empty bounds.
 */
public final class NullLayer extends BaseLayer {
    @Override
    public final void getBounds(final RectF rectF, final Matrix matrix, final boolean b) {
        super.getBounds(rectF, matrix, b);
        // Running this after super means whatever the base wrote, say (10, 10, 50, 50), ends as
        // (0, 0, 0, 0).
        rectF.set(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public final void drawLayer(final Canvas canvas, final Matrix matrix, final int n) {
    }

    public NullLayer(final LottieDrawable lottieDrawable, final Layer layer) {
        super(lottieDrawable, layer);
    }
}
