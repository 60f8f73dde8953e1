/*
 * A Runnable that acts on a PlayerControlsAnimator when run: mode 0 toggles its controls, and any
 * other mode sets its state to 2.
 */
package unnamed;

public final  class DeferredCall implements Runnable {
    public final int mode;
    public final PlayerControlsAnimator target;

    public DeferredCall(PlayerControlsAnimator target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                target.toggleControls();
                return;
            default:
                target.setState(2);
        }
    }
}
