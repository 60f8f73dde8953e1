/*
 * Abstract Interpolator adding a getValue that subclasses must supply.
 */
package unnamed;

import android.view.animation.Interpolator;

public abstract class FloatInterpolator implements Interpolator {
    public abstract float getValue();
}
