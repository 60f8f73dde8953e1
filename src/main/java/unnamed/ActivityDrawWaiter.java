/*
 * Marks startup as ready once a resumed activity draws its first frame. Each newly resumed
 * activity gets a draw listener on its decor view. The first draw posts work to the main-thread
 * handler that sets the shared ready flag, sets drawn, removes that listener and clears the
 * tracked set, so later resumes return early.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 *  collect target activity, and observe first frame render.
 */
public final class ActivityDrawWaiter implements ActivityLifecycleListener {

    /**
     * Weakly keyed, so tracked activities can still be garbage collected; add returning false
     * skips an activity that already has a listener.
     */
    public final Set<Activity> activities = Collections.newSetFromMap(new WeakHashMap<>());

    public volatile boolean drawn;

    @Override
    public final void onActivityResumed(final Activity activity) {
        if (drawn) {
            return;
        }
        if (!activities.add(activity)) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        final ViewTreeObserver.OnDrawListener listener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                final ViewTreeObserver.OnDrawListener listener = this;
                MainThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        StartupState startupState = StartupState.getInstance();
                        MainThread.ensureInit();
                        startupState.ready.set(true);
                        drawn = true;
                        decorView.getViewTreeObserver().removeOnDrawListener(listener);
                        activities.clear();
                    }
                });
            }
        };
        decorView.getViewTreeObserver().addOnDrawListener(listener);
    }
}
