/*
 * Animator listener that feeds each frame's value to a NavigationBarItemView.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.google.android.material.navigation.NavigationBarItemView;

public final class rm0 implements ValueAnimator.AnimatorUpdateListener {
    public final NavigationBarItemView f;
    public final float b;

    public rm0(NavigationBarItemView f, float b) {
        this.f = f;
        this.b = b;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values; any other type makes this cast throw
        // ClassCastException.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        int[] iArr = NavigationBarItemView.N;
        // Passes the current frame's value together with the fixed b given at construction.
        this.f.e(floatValue, this.b);
    }
}
