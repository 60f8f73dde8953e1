/*
 * Groups one Bézier anchor with its two control points as three PointF objects. They come either
 * from the caller or as three new points at the origin, and toString prints them with two decimals
 * each.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.PointF;

/**
 * An anchor point (v) with its two control points (cp1 and cp2).
 */
public final class BezierPoints {
    /**
     * The fields are final, but the PointF objects stay mutable and are the very instances the
     * three-argument constructor received.
     */
    public final PointF startControl;
    public final PointF endControl;
    public final PointF anchor;

    @Override
    @SuppressLint("DefaultLocale")
    public final String toString() {
        // %.2f follows the default locale, so the decimal separator in this text can differ
        // between devices.
        return String.format("v=%.2f,%.2f cp1=%.2f,%.2f cp2=%.2f,%.2f", this.anchor.x, this.anchor.y, this.startControl.x, this.startControl.y, this.endControl.x, this.endControl.y);
    }

    /**
     * The arguments go start control, end control, then anchor, while toString prints the anchor
     * first as v.
     */
    public BezierPoints(PointF pointF, PointF pointF2, PointF pointF3) {
        this.startControl = pointF;
        this.endControl = pointF2;
        this.anchor = pointF3;
    }

    public BezierPoints() {
        startControl = new PointF();
        endControl = new PointF();
        anchor = new PointF();
    }
}
