/*
 * Listener whose a callback fades the host's k view to zero alpha. When that animation ends, it
 * removes the view from its parent and clears host.k. It also removes itself from host.i.u as soon
 * as the fade starts.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

import io.flutter.view.FlutterView;

public final class SplashRemover implements FlutterView.d {
    public final io.flutter.app.a host;

    public SplashRemover(io.flutter.app.a host) {
        this.host = host;
    }

    // fades the launch view out, removes it from its parent afterwards and unregisters this listener
    @Override
    public final void a() {
        io.flutter.app.a delegate = this.host;
        delegate.k.animate().alpha(0.0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                ((ViewGroup)SplashRemover.this.host.k.getParent()).removeView(SplashRemover.this.host.k);
                SplashRemover.this.host.k = null;
            }
        });
        // This removal happens right away, not in onAnimationEnd.
        delegate.i.u.remove(this);
    }

}
