package unnamed;

import androidx.transition.Transition;

/**
 * Forwards a cancel callback to the held androidx Transition and cancels it when onCancel fires.
 */
public final class TransitionCancelListener implements Listener.OnCancelListener {
    public final Transition transition;

    public TransitionCancelListener(Transition transition) {
        this.transition = transition;
    }

    @Override
    public final void onCancel() {
        this.transition.cancel();
    }
}
