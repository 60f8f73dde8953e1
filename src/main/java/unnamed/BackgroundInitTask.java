package unnamed;

import org.garrorio.wowtalkbiz.WeldaBexApplication;

/**
 * A start job of the app's return to the foreground (TaskRunnable2): the favourite-contact widget
 * is told to redraw, so it shows the contacts as they are now.
 */
public final class BackgroundInitTask implements Runnable {
    @Override
    public final void run() {
        WeldaBexApplication app = WeldaBexApplication.instance;
        if (app != null) {
            app.updateFavoriteWidget();
        }
    }
}
