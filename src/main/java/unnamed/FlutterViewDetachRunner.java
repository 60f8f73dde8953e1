/*
 * Detach listener bound to a Flutter view and its renderer, where only the end of the detach does
 * any work. It calls removeIsDisplayingFlutterUiListener on the renderer's b field with itself and
 * then runs the supplied task. Unless the view's k field holds a FlutterImageView, it then tears
 * down the FlutterImageView kept in the view's i field.
 */
package unnamed;

import io.flutter.embedding.android.FlutterImageView;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

public final class FlutterViewDetachRunner implements DetachListener {
    public final Runnable $onDetach;
    public final FlutterView flutterView;
    public final FlutterRenderer renderer;

    public FlutterViewDetachRunner(FlutterView flutterView, FlutterRenderer flutterRenderer, ExecuteTask executeTask) {
        this.flutterView = flutterView;
        this.renderer = flutterRenderer;
        this.$onDetach = executeTask;
    }

    @Override
    public final void onDetachStart() {
    }

    @Override
    public final void onDetachEnd() {
        this.renderer.b.removeIsDisplayingFlutterUiListener(this);
        this.$onDetach.run();
        FlutterView flutterView = this.flutterView;
        // When i is set, b() is called on it and the field is read again; only then is its b_4
        // closed, the view removed from the FlutterView and the field cleared.
        if (!(flutterView.k instanceof FlutterImageView)) {
            FlutterImageView flutterImageView = flutterView.i;
            if (flutterImageView != null) {
                flutterImageView.b();
                FlutterImageView flutterImageView2 = flutterView.i;
                if (flutterImageView2 != null) {
                    flutterImageView2.b_4.close();
                    flutterView.removeView(flutterView.i);
                    flutterView.i = null;
                }
            }
        }
    }
}
