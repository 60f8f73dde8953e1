/*
 * On each animation frame hands the animator and every view in the array, in order, to the
 * updater, so one animation drives several views with the same update step. The of factory
 * supplies a DispatchAdapter built with 17 as the updater.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.view.View;

public final class ViewArrayAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ViewUpdater updater;
    public final View[] views;

    @SuppressLint("LambdaLast")
    public ViewArrayAnimatorListener(ViewUpdater updater, View... views) {
        this.updater = updater;
        this.views = views;
    }

    public static ViewArrayAnimatorListener of(View... views) {
        return new ViewArrayAnimatorListener(new DispatchAdapter(17), views);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        for (View view : views) {
            updater.update(animator, view);
        }
    }

    public interface ViewUpdater {
        void update(ValueAnimator animator, View view);
    }
}
