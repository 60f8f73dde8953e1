/*
 * Wraps a window's bounds Rect in a WindowBoundsHolder. Two metrics are equal only when they have
 * exactly this class and equal holders; hashCode and toString use the holder and its rect.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Rect;

public final class WindowMetrics {
    public final WindowBoundsHolder _bounds;

    public WindowMetrics(Rect rect) {
        WindowBoundsHolder windowBoundsHolder = new WindowBoundsHolder(rect);
        this._bounds = windowBoundsHolder;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || WindowMetrics.class != obj.getClass()) {
            return false;
        }
        return Intrinsics.areEqual(this._bounds, ((WindowMetrics) obj)._bounds);
    }

    public final int hashCode() {
        return this._bounds.hashCode();
    }

    public final String toString() {
        return "WindowMetrics { bounds: " + this._bounds.getRect() + " }";
    }
}
