/*
 * Rx source that makes one server call for a single member of the service's video call. Kind 0
 * recalls the member into the call; any other kind removes them. It emits the call's errno once,
 * then completes, so a subscriber gets exactly one value.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.weldabex.api.WebServerIF;

import java.util.ArrayList;

public final class RecallTask implements ObservableOnSubscribe<Integer> {
    public final int kind;
    public final AgoraCallService service;
    public final String uid;

    public RecallTask(int kind, AgoraCallService service, String uid) {
        this.kind = kind;
        this.service = service;
        this.uid = uid;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        ArrayList<String> memberIds = new ArrayList<>();
        memberIds.add(uid);
        WebServerIF server = WebServerIF.getInstance(service);
        int errno = kind == 0
                ? server.reCallMemberIntoVcall(service.messageId, memberIds)
                : server.removeMemberFromVcall(service.messageId, memberIds);
        emitter.onNext(errno);
        emitter.onComplete();
    }
}
