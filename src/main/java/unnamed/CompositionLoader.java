/*
 * Callable that, when run, produces a result for the view's resource id by calling Pd0.e with the
 * view's context, passing a value from Pd0.j only when the view's q flag is set and null
 * otherwise.
 */
package unnamed;

import android.content.Context;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

public final class CompositionLoader implements Callable {

    public final LottieAnimationView animationView;
    public final int resourceId;

    public CompositionLoader(LottieAnimationView animationView, int resourceId) {
        this.animationView = animationView;
        this.resourceId = resourceId;
    }

    @Override
    public final Object call() {
        le0<LayerModel> result;
        if (animationView.q) {
            Context context = animationView.getContext();
            result = Pd0.e(context, resourceId, Pd0.j(context, resourceId));
        } else {
            result = Pd0.e(animationView.getContext(), resourceId, null);
        }
        // The result is returned as Object because the class implements raw Callable.
        return result;
    }
}
