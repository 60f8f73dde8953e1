/*
 * One callback type serves two jobs, and the constructor decides which one. Built from the call
 * service, it is an RxJava Consumer that reacts to a member's status code. Built from the
 * appointment presenter, it is an observable source that saves a search keyword. Each entry point
 * casts service to its own owner type, so calling the entry point that does not match the
 * constructor fails with ClassCastException.
 */
package unnamed;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

import java.util.ArrayList;
import java.util.HashSet;

import org.weldabex.api.ChatDatabase;
import org.garrorio.wowtalkbiz.call.AgoraCallService;

public final class CallServiceCallback implements Consumer, Callable3 {
    public final Object service;
    public final int mode;
    public final String keyword;

    /**
     * This constructor fixes mode to 2, which subscribe passes to the database along with the
     * keyword.
     */
    public CallServiceCallback(AppointmentDetailPresenter appointmentDetailPresenter, String str) {
        this.service = appointmentDetailPresenter;
        this.mode = 2;
        this.keyword = str;
    }

    /**
     * Here keyword is a member id, and mode is the numeric uid that listeners and the uid-state
     * table are keyed by.
     */
    public CallServiceCallback(AgoraCallService agoraCallService, String str, int i) {
        this.service = agoraCallService;
        this.keyword = str;
        this.mode = i;
    }

    @Override // unnamed.BuddyDetailConsumer
    public void accept(Object obj) {
        int status = ((Integer) obj).intValue();
        AgoraCallService callService = (AgoraCallService) this.service;
        Intrinsics.checkNotNullParameter(callService, "this$0");
        HashSet<AgoraCallService.GroupCallEventListener> hashSet = callService.getGroupCallbacks();
        int i2 = this.mode;
        // Status 0 treats the member as gone; any other status is passed unchanged to every
        // listener through onMemberStatus.
        if (status == 0) {
            ArrayList<String> arrayList = callService.mVideoMemberIds;
            if (arrayList != null) {
                TypeIntrinsics.asMutableCollection(arrayList).remove(this.keyword);
                callService.getUidStates().delete(i2);
                ArrayList<String> arrayList2 = callService.mVideoMemberIds;
                if (arrayList2 != null) {
                    // After the member is removed, the call is finished when no ids remain or only
                    // the user's own id does. For example, [A, me] minus A leaves [me] and ends
                    // the call, while [A, B, me] minus A notifies onMemberLeft.
                    if (!arrayList2.isEmpty()) {
                        ArrayList<String> arrayList3 = callService.mVideoMemberIds;
                        if (arrayList3 != null) {
                            if (!(arrayList3.size() == 1 && arrayList3.contains(callService.getMyUid()))) {
                                for (AgoraCallService.GroupCallEventListener groupCallEventListener : hashSet) {
                                    groupCallEventListener.onMemberLeft(i2);
                                }
                                return;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mVideoMemberIds");
                            throw null;
                        }
                    }
                    callService.finishCall(true, true, false, false);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mVideoMemberIds");
                throw null;
            }
            // A null mVideoMemberIds is treated as an uninitialised property and throws instead of
            // being skipped.
            Intrinsics.throwUninitializedPropertyAccessException("mVideoMemberIds");
            throw null;
        }
        for (AgoraCallService.GroupCallEventListener groupCallEventListener2 : hashSet) {
            groupCallEventListener2.onMemberStatus(i2, status);
        }
    }

    @Override // unnamed.Callable3
    public void subscribe(CreateObservable.Emitter emitter) {
        AppointmentDetailPresenter presenter = (AppointmentDetailPresenter) this.service;
        Intrinsics.checkNotNullParameter(presenter, "this$0");
        String keyword = this.keyword;
        Intrinsics.checkNotNullParameter(keyword, "$keyword");
        ChatDatabase repository = presenter.repository;
        int i = this.mode;
        // Reading repository only checks that it is non-null; the save goes through the database
        // instance obtained from the application context, and onComplete is signalled only after
        // the save returns.
        repository.getClass();
        ChatDatabase.getInstance(AppContext.getContext()).saveSearchKeyword(i, keyword);
        emitter.onComplete();
    }
}
