/*
 * Reads a progress indicator's styling from XML attributes and the theme into public fields,
 * leaving onUpdate to subclasses. The constructor checks the theme, obtains one TypedArray, and
 * reads thickness, corner radius and the two animation behaviors. It then fills the indicator
 * colors before the track color, because the track fallback is derived from the first indicator
 * color. Both color helpers read from that same TypedArray, which is recycled only after they
 * return.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public abstract class BaseProgressSpec {
    public int[] indicatorColors;
    public int trackThickness;
    public int trackCornerRadius;
    public int showAnimationBehavior;
    public int hideAnimationBehavior;
    public int trackColor;

    public BaseProgressSpec(Context context, AttributeSet attrs, int styleAttr, int styleRes) {
        // Starts empty so the field is never null; setupIndicatorColor then assigns it in every
        // branch, or throws.
        this.indicatorColors = new int[0];
        int defaultTrackThickness = context.getResources().getDimensionPixelSize(DimenResources.mtrl_progress_track_thickness);
        int[] attrSet = StyleableResources.BaseProgressIndicator;
        int[] defaultStyleAttrSet = new int[0];
        ThemeChecks.checkCompatibleTheme(context, attrs, styleAttr, styleRes);
        ThemeChecks.checkStyledAttributes(context, attrs, attrSet, styleAttr, styleRes, defaultStyleAttrSet);
        TypedArray a = context.obtainStyledAttributes(attrs, attrSet, styleAttr, styleRes);
        this.trackThickness = ResourceHelper.getDimensionPixelSize(context, a, StyleableResources.BaseProgressIndicator_trackThickness, defaultTrackThickness);
        // The radius is capped at half the thickness: thickness 10 px with radius 8 px gives
        // min(8, 5) = 5 px, and an odd thickness of 9 px caps it at 4 px.
        this.trackCornerRadius = Math.min(ResourceHelper.getDimensionPixelSize(context, a, StyleableResources.BaseProgressIndicator_trackCornerRadius, 0), this.trackThickness / 2);
        this.showAnimationBehavior = a.getInt(StyleableResources.BaseProgressIndicator_showAnimationBehavior, 0);
        this.hideAnimationBehavior = a.getInt(StyleableResources.BaseProgressIndicator_hideAnimationBehavior, 0);
        this.setupIndicatorColor(context, a);
        // Must run after setupIndicatorColor, since its fallback reads indicatorColors[0].
        this.setupTrackColor(context, a);
        a.recycle();
    }

    /**
     * With no attribute, the theme's colorPrimary is used. A TypedValue of type 1, a resource
     * reference, is loaded as an int array. Any other value is read as a single color.
     */
    private void setupIndicatorColor(Context context, TypedArray a) {
        int indicatorColorAttr = StyleableResources.BaseProgressIndicator_indicatorColor;
        if (!a.hasValue(indicatorColorAttr)) {
            this.indicatorColors = new int[]{AlphaMath.resolveColor(context, AttrResources.colorPrimary, -1)};
        } else if (a.peekValue(indicatorColorAttr).type != 1) {
            this.indicatorColors = new int[]{a.getColor(indicatorColorAttr, -1)};
        } else {
            this.indicatorColors = context.getResources().getIntArray(a.getResourceId(indicatorColorAttr, -1));
            // An empty referenced array is rejected because setupTrackColor reads element 0.
            if (this.indicatorColors.length == 0) {
                throw new IllegalArgumentException("indicatorColors cannot be empty when indicatorColor is not used.");
            }
        }

    }

    private void setupTrackColor(Context context, TypedArray a) {
        int trackColorAttr = StyleableResources.BaseProgressIndicator_trackColor;
        if (a.hasValue(trackColorAttr)) {
            this.trackColor = a.getColor(trackColorAttr, -1);
        } else {
            // The fallback is the first indicator color given the theme's disabledAlpha: 0.2 gives
            // (int)(255 * 0.2) = 51.
            this.trackColor = this.indicatorColors[0];
            TypedArray disabledAlphaAttr = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.disabledAlpha});
            // 0.2 is used when the theme does not define disabledAlpha.
            float disabledAlpha = disabledAlphaAttr.getFloat(0, 0.2F);
            disabledAlphaAttr.recycle();
            this.trackColor = AlphaMath.withAlpha(this.trackColor, (int)((float) 255 * disabledAlpha));
        }

    }

    public abstract void onUpdate();
}
