/*
 * Groups platform attribute ids for transition XML into one public array per transition property,
 * each kept in a fixed order.
 */
package unnamed;

import android.annotation.SuppressLint;

/**
 * Lint's InlinedApi warning is suppressed for the framework attribute constants referenced below.
 */
@SuppressLint({"InlinedApi"})
public final class TransitionAttrs {
    // Order is interpolator, duration, startDelay, matchOrder; any code indexing values read with
    // this array relies on those positions.
    public static final int[] animatorAttrs = new int[]{android.R.attr.interpolator, android.R.attr.duration,
            android.R.attr.startDelay, android.R.attr.matchOrder};
    public static final int[] resizeClipAttrs = new int[]{android.R.attr.resizeClip};
    public static final int[] visibilityModeAttrs = new int[]{android.R.attr.transitionVisibilityMode};
    public static final int[] fadingModeAttrs = new int[]{android.R.attr.fadingMode};
    public static final int[] reparentAttrs = new int[]{android.R.attr.reparent, android.R.attr.reparentWithOverlay};
    public static final int[] slideEdgeAttrs = new int[]{android.R.attr.slideEdge};
    public static final int[] orderingAttrs = new int[]{android.R.attr.transitionOrdering};
    // Angles in order: minimum horizontal, minimum vertical, maximum.
    public static final int[] pathMotionAttrs = new int[]{android.R.attr.minimumHorizontalAngle,
            android.R.attr.minimumVerticalAngle, android.R.attr.maximumAngle};
    public static final int[] patternPathDataAttrs = new int[]{android.R.attr.patternPathData};
}
