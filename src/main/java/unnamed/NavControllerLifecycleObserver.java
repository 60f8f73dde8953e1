/*
 * Passes the host's lifecycle changes on to a NavController: the controller records each event's
 * target state and, once it has a graph, every back-stack entry takes the same state and
 * recomputes its own.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

public final class NavControllerLifecycleObserver implements LifecycleEventObserver {

    public final NavController navController;

    public NavControllerLifecycleObserver(NavController controller) {
        this.navController = controller;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        NavController controller = this.navController;
        Intrinsics.checkNotNullParameter(controller, "this$0");
        controller.hostLifecycleState = event.getTargetState();
        // Before a graph is set only the controller's own state changes.
        if (controller._graph != null) {
            for (NavBackStackEntry entry : controller.backQueue) {
                entry.hostLifecycleState = event.getTargetState();
                entry.updateState();
            }
        }
    }
}
