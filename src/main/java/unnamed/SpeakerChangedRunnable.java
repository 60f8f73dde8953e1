/*
 * Hands a change of speaking users in a call to the listeners the call service holds: each call
 * listener gets the speaker ids, local.flag and whether the local user is speaking.
 */
package unnamed;

import org.garrorio.wowtalkbiz.call.AgoraCallService;

import java.util.ArrayList;

public final class SpeakerChangedRunnable implements Runnable {
    public final AgoraCallService service;
    public final PreDownloadBatchResult local;
    public final ArrayList<Integer> speakers;
    public final int mode;

    public SpeakerChangedRunnable(AgoraCallService service, PreDownloadBatchResult local, ArrayList<Integer> speakers, int mode) {
        this.service = service;
        this.local = local;
        this.speakers = speakers;
        this.mode = mode;
    }

    @Override
    public void run() {
        for (AgoraCallService.CallEventListener listener : service.getCallbacks()) {
            listener.onMuteChanged(speakers, local.flag, service.isLocalSpeaking());
        }
        // Only when local.flag is false is each group call listener told of each speaker id, one
        // call per id and listener; a true flag reaches onMuteChanged alone.
        if (!local.flag) {
            for (int uid : speakers) {
                for (AgoraCallService.GroupCallEventListener listener : service.getGroupCallbacks()) {
                    listener.onMemberSpeakerChanged(uid);
                }
            }
        }
    }
}
