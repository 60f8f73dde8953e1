/*
 * A Runnable that asks the held FloatingButtonController to show its floating button each time it
 * runs.
 */
package unnamed;

public final class FloatingButtonTask implements Runnable {
    public final FloatingButtonController controller;
    public final int kind;

    public FloatingButtonTask(FloatingButtonController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.showFloatingButton();
    }
}
