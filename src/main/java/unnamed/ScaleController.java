/*
 * Resolves a long scale value from optional inputs, where -9223372036854775807L marks any of them
 * as unset. updateScale uses pendingScale in place of targetScale when both are set, then clamps
 * the result to minScale and maxScale where those are set. Only a real change is stored, into
 * currentScale and appliedScale, and it clears the anchor, settle and last-event times. For
 * example, target 100 with min 120 and max 200 resolves to 120.
 */
package unnamed;

public final class ScaleController implements ScaleControl {

    public final long timestamp ;

    public final long interval;

    public final float factor;

    // -9223372036854775807L marks a value that is not set
    public long targetScale = -9223372036854775807L;

    public long pendingScale = -9223372036854775807L;

    public long minScale = -9223372036854775807L;
    public long maxScale = -9223372036854775807L;

    public float zoomOutFactor = 0.97f;
    public float zoomInFactor = 1.03f;
    public float defaultScale = 1.0f;
    public long lastEventTime = -9223372036854775807L;

    public long currentScale = -9223372036854775807L;

    public long appliedScale = -9223372036854775807L;

    public long anchorTime = -9223372036854775807L;

    public long settleTime = -9223372036854775807L;

    /**
     * Only these three values come from the caller; every scale and time field starts unset.
     */
    public ScaleController(long timestamp, long interval, float factor) {

        this.timestamp = timestamp;

        this.interval = interval;

        this.factor = factor;
    }

    public final void updateScale() {
        long scale = targetScale;
        // An unset target bypasses pending, min and max entirely, so the result is the unset
        // marker itself, and that clears the current scale.
        if (scale != -9223372036854775807L) {
            scale = pendingScale != -9223372036854775807L ? pendingScale : scale;
            scale = minScale == -9223372036854775807L || scale > minScale ? scale : minScale;
            scale = maxScale == -9223372036854775807L || scale < maxScale ? scale : maxScale;
        }
        // A repeated call with unchanged inputs returns here and leaves the three time fields as
        // they are.
        if (currentScale == scale) {
            return;
        }
        currentScale = scale;
        appliedScale = scale;

        anchorTime = -9223372036854775807L;
        settleTime = -9223372036854775807L;
        lastEventTime = -9223372036854775807L;
    }
}
