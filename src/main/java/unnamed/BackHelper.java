/*
 * Base for back-gesture helpers tied to one view. The constructor resolves a progress interpolator
 * and three durations from the view's theme attributes, falling back to a decelerating cubic curve
 * and to 300, 150 and 100. backEvent holds the last recorded event, and cancelBackProgress2
 * returns it and resets the field to null.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.Log;
import android.view.View;

public abstract class BackHelper<V extends View> {
    public final V view;
    public final TimeInterpolator progressInterpolator;
    public final int longDuration;
    public final int mediumDuration;
    public final int shortDuration;
    public BackEventData backEvent;

    public BackHelper(V v) {
        this.view = v;
        Context context = v.getContext();
        this.progressInterpolator = MotionAttributes.resolveInterpolator(context, MaterialAttrs.motionEasingStandardDecelerateInterpolator, Easings.cubic(0.0f, 0.0f, 0.0f, 1.0f));
        this.longDuration = MotionAttributes.resolveDuration(context, MaterialAttrs.motionDurationMedium2, 300);
        this.mediumDuration = MotionAttributes.resolveDuration(context, MaterialAttrs.motionDurationShort3, 150);
        this.shortDuration = MotionAttributes.resolveDuration(context, MaterialAttrs.motionDurationShort2, 100);
    }

    public final BackEventData cancelBackProgress2() {
        // A missing event is only logged as a warning, never thrown, and the method then returns
        // null.
        if (this.backEvent == null) {
            Log.w("MaterialBackHelper", "Must call startBackProgress() and updateBackProgress() before cancelBackProgress()");
        }
        BackEventData backEvent = this.backEvent;
        this.backEvent = null;
        return backEvent;
    }
}
