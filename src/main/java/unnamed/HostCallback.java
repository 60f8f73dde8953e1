/*
 * Task listener that marks the host finished on completion and sets its state controller to 2 when
 * interrupted.
 */
package unnamed;

import org.weldabex.api.Task;

public final class HostCallback implements Task.Listener {
    public final Host host;

    public HostCallback(Host host) {
        this.host = host;
    }

    @Override
    public final void onFinished() {
        this.host.finished = true;
    }

    @Override
    public final void onInterrupted() {
        this.host.stateController.setState(2);
    }
}
