/*
 * Consumes the integer result of a recall for one member and updates the AgoraCallService state
 * for that agoraId. A result of 0 sets the uid state to 1 and moves its overtime to 60 seconds
 * past the current call duration. It then tells every group listener the member is online. Any
 * other result sets state 2 and passes the code to each listener as a timeout change.
 */
package org.garrorio.wowtalkbiz.call;

import io.reactivex.functions.Consumer;

import java.util.HashSet;
import java.util.Iterator;

import unnamed.Logger2;

public final class RecallCallback<T> implements Consumer {
    public final AgoraCallService service;
    public final int agoraId;

    @Override
    public final void accept(Object obj) {
        // The value must be a Number; any other type throws ClassCastException.
        int i = ((Number) obj).intValue();
        AgoraCallService agoraCallService;
        Iterator it;
        if (i == 0) {
            agoraCallService = this.service;
            agoraCallService.getUidStates().put(this.agoraId, 1);
            i = this.agoraId;
            // For example, 125 seconds into the call the new overtime point is 185.
            int i2 = agoraCallService.getCallDurationSeconds() + 60;
            agoraCallService.resetOvertime(i, i2);
            Logger2.info("AgoraCallService", "#recall, will overtime at " + i2 + ", agora_id " + i);
            it = agoraCallService.getGroupCallbacks().iterator();
            while (it.hasNext()) {
                ((AgoraCallService.GroupCallEventListener) it.next()).onMemberOnline(i);
            }
            return;
        }
        agoraCallService = this.service;
        // On this path the overtime is left unchanged. Listeners receive the nonzero result code
        // itself.
        agoraCallService.getUidStates().put(this.agoraId, 2);
        it = agoraCallService.getGroupCallbacks().iterator();
        while (it.hasNext()) {
            ((AgoraCallService.GroupCallEventListener) it.next()).onMemberTimeoutChanged(this.agoraId, i);
        }
    }

    public RecallCallback(AgoraCallService agoraCallService, int i) {
        this.service = agoraCallService;
        this.agoraId = i;
    }
}
