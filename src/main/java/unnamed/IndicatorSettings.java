/*
 * Mutable holder of progress-indicator drawing settings with fixed defaults. Every color is black,
 * progress is zero and the draw mode is FLAG_SHOW_BAR. The constructor sets every final boolean to
 * true, while the non-final booleans and floats keep their zero defaults. clone makes a shallow
 * copy through Object.clone.
 */
package unnamed;

import android.graphics.Color;

import java.util.HashMap;

public final class IndicatorSettings implements Cloneable {
    public final int indicatorColor;
    public int trackColor;
    /**
     * Not set by the constructor, so it starts at 0 until assigned.
     */
    public float indicatorAlpha;

    public int progress = 0;


    public final DrawMode drawMode = DrawMode.FLAG_SHOW_BAR;
    public boolean mirrored;
    public boolean indeterminate;
    public boolean animating;
    public boolean hidden;

    public float scaleFactor;

    public final boolean enabled;
    public final int backgroundColor;
    public final int fillColor;
    /**
     * A clone shares this same map, because Object.clone copies only the reference.
     */
    public final HashMap attributes;
    public boolean dirty;
    public final boolean visible;
    public final boolean clipped;
    public final boolean smooth;
    public final boolean cornered;
    public final boolean animated;

    public IndicatorSettings() {
        this.indicatorColor = Color.BLACK;
        this.trackColor = Color.BLACK;

        this.enabled = true;
        this.backgroundColor = Color.BLACK;
        this.fillColor = Color.BLACK;
        this.attributes = new HashMap();

        this.visible = true;
        this.clipped = true;
        this.smooth = true;
        this.cornered = true;
        this.animated = true;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        IndicatorSettings copy = null;
        try {
            // The class implements Cloneable, so Object.clone succeeds here and the copy's fields
            // equal this object's.
            copy = (IndicatorSettings)super.clone();
        } catch (CloneNotSupportedException e) {
        }

        return copy;
    }
}
