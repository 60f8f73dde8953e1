/*
 * Flips a group room's show-notice flag, pushes the change to the server and, on success, saves
 * the room locally; on failure the flag is put back. It runs as a suspend lambda whose invoke
 * builds a fresh copy through create and runs the body at once, returning whether the server
 * accepted the change. The room object is changed in place before the request, so anyone holding
 * it sees the new value while the request runs.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import android.app.Application;
import android.content.Context;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$setIsShowNotice$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class SetIsShowNoticeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final GroupChatRoom room;

    // The context is stored as a Context, but create casts it back to Application, so only an
    // Application may be passed.
    public SetIsShowNoticeCoroutine(final GroupChatRoom room, final Application app, final Continuation continuation) {
        super(2, continuation);
        this.room = room;
        this.context = app;
    }

    @Override
    public final Object invoke(final Object scope, final Object continuation) {
        final CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((SetIsShowNoticeCoroutine) this.create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(final Object value, final Continuation continuation) {
        final Application app = (Application) this.context;
        return new SetIsShowNoticeCoroutine(this.room, app, continuation);
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        final CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        final GroupChatRoom room = this.room;
        final boolean isShowNotice = room.isShowNotice;
        // The expression is the negation of the old flag: true maps to 1, which is not 0, so the
        // new value is false.
        room.isShowNotice = (isShowNotice ? 1 : 0) == 0;
        // A result of 0 means success. Any other value is treated as an error number and logged.
        final int updateGroupInfo = WebServerIF.getInstance3().updateGroupInfo(room, 2);
        final Context context = this.context;
        if (updateGroupInfo == 0) {
            ChatDatabase.getInstance(context).storeGroupChatRoom(room);
        }
        else {
            LogHelper.errorWithCode(updateGroupInfo, "#setIsShowNotice, update notice of group failure, errno ", ChattingModel.TAG);
            // the server rejected the change, so restore the previous flag
            room.isShowNotice = (room.isShowNotice ^ true);
        }
        // The event is chosen from the flag after any revert, so a failed request records the
        // unchanged state.
        if (room.isShowNotice) {
            Analytics.getInstance().track(context, "01_010", Boolean.TRUE);
        }
        else {
            Analytics.getInstance().track(context, "01_011", Boolean.TRUE);
        }
        return updateGroupInfo == 0;
    }
}
