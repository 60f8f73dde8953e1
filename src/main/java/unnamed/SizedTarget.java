/*
 * Holds a fixed width and height chosen at construction and hands them over immediately whenever a
 * size is requested, while storing the request it is given. Its drawable and lifecycle callbacks
 * do nothing.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class SizedTarget<T> implements rW0<T> {

    public final int width;

    public final int height;

    public LE0 request;

    public SizedTarget() {
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    public SizedTarget(int width, int height) {
        // Rejects the sizes unless r51.i accepts the pair; the error text asks for both values
        // above 0 or Target#SIZE_ORIGINAL.
        if (r51.i(width, height)) {
            this.width = width;
            this.height = height;
            return;
        }
        throw new IllegalArgumentException(MultiTypeDispatcher.buildKey("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given width: ", width, height, " and height: "));
    }

    @Override
    public final void b(pO0 sizeReadyCallback) {
        // The callback receives the stored size synchronously, with no layout measurement.
        sizeReadyCallback.b(this.width, this.height);
    }

    @Override
    public final void c(Drawable drawable) {
    }

    @Override
    public final LE0 d() {
        return this.request;
    }

    @Override
    public final void f(LE0 request) {
        this.request = request;
    }

    @Override
    public final void g(pO0 sizeReadyCallback) {
    }

    @Override
    public final void h(Drawable drawable) {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
