/*
 * Marks emoji-reaction notifications as read in the local database, as the body of a chat-model
 * coroutine. Rows are chosen by group id when isGroup is set, otherwise by sender uid. The result
 * is the number of rows updated. invoke builds a fresh instance through create and runs
 * invokeSuspend, which never suspends.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.content.ContentValues;

import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$setMarkAsReadToReaction$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class ReactionReadMarker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChattingModel model;
    public final String uid;
    public final boolean isGroup;

    // Arity 2 is the scope plus continuation that invoke takes.
    public ReactionReadMarker(ChattingModel chattingModel, String str, boolean z, Continuation<? super ReactionReadMarker> continuation2) {
        super(2, (Continuation) continuation2);
        this.model = chattingModel;
        this.uid = str;
        this.isGroup = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        return new ReactionReadMarker(this.model, this.uid, this.isGroup, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ReactionReadMarker) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        ChatDatabase chatDatabase = ChatDatabase.getInstance(this.model.appContext);
        String str = this.uid;
        int i = 0;
        // An unavailable database updates nothing, reported as a count of 0.
        if (chatDatabase.isDbUnavailable()) {
            return new Integer(0);
        }
        // The same uid value is bound to whichever column is chosen, so it must be a group id for
        // groups and a sender uid otherwise.
        String str2 = this.isGroup ? "group_id=?" : "from_uid=?";
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("is_read", Integer.valueOf(1));
            // update returns the number of matched rows. If it throws, i stays 0, so an error
            // looks the same as no matching rows.
            i = chatDatabase.database.update("emoji_react_notifications", contentValues, str2, new String[]{str});
        } catch (Exception e) {
        }
        return new Integer(i);
    }
}
