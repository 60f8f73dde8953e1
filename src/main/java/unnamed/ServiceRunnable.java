/*
 * Does one of two call-service jobs by mode. Mode 0 updates the target's calling state in the
 * database with 0 and false, then notifies watchers of chat_calling_target. Any other mode passes
 * the call duration to every listener and refreshes the notification.
 */
package unnamed;

import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.weldabex.api.ChatDatabase;

public final class ServiceRunnable implements Runnable {
    public final AgoraCallService service;
    public final int mode;

    public ServiceRunnable(AgoraCallService service, int mode) {
        this.service = service;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            ChatDatabase.getInstance(service).updateCallingState(0, service.getTargetUid(), false);
            ChatDatabase.notifyChange2("chat_calling_target", null);
            return;
        }
        for (AgoraCallService.CallEventListener listener : service.getCallbacks()) {
            listener.onUserStateChanged(service.getCallDurationSeconds());
        }
        service.updateNotification();
    }
}
