/*
 * Coroutine body that fills in empty display names on a list of @-reply spans. Each span's name is
 * looked up in the local ChatDatabase first and on the WebServerIF when it is not cached. Self
 * spans resolve to a group name, the literal "ALL" id stays "ALL", and other ids resolve to a
 * buddy's display name. invoke builds a fresh instance through create and runs invokeSuspend at
 * once, which finishes without suspending.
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

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;

import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.model.AtReplySpan;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.appointment.AppointmentModel$fillAtReplySpansName$2", f = "AppointmentModel.kt", l = {}, m = "invokeSuspend")
public final class FillAtReplySpansNameCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Used to obtain both the ChatDatabase and the WebServerIF instances.
    public final Context context;
    // Spans are updated in place; the caller reads the filled names from these same objects.
    public final List<AtReplySpan> atReplySpans;

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Context context = this.context;
        ChatDatabase chatDatabase = ChatDatabase.getInstance(context);
        WebServerIF webServerIF = WebServerIF.getInstance(context);
        Unit result = null;
        List<AtReplySpan> list = this.atReplySpans;
        // A null list leaves result null, so the coroutine returns null rather than Unit.
        if (list != null) {
            for (AtReplySpan atReplySpan : list) {
                String userName = atReplySpan.userName;
                // Spans that already carry a non-empty name are left untouched and cost no lookup.
                if (userName != null && userName.length() != 0) {
                    continue;
                }
                // Stays empty when every lookup fails, so the span is still marked as visited.
                String name = "";
                String found;
                // For self spans the user id is used as a group id.
                if (atReplySpan.isSelf()) {
                    GroupChatRoom groupChatRoom = chatDatabase.getGroupChatRoom(atReplySpan.getUserId());
                    if (groupChatRoom == null) {
                        // Server fallback: the group comes from the second element of the returned
                        // pair and may still be null.
                        groupChatRoom = (GroupChatRoom) webServerIF.getGroupInfo(atReplySpan.getUserId()).second;
                    }
                    if (groupChatRoom != null) {
                        found = groupChatRoom.groupName;
                    } else {
                        found = null;
                    }
                    if (found != null) {
                        name = found;
                    }
                } else if (Intrinsics.areEqual(atReplySpan.getUserId(), "ALL")) {
                    name = "ALL";
                } else {
                    Buddy buddy = chatDatabase.getBuddy(atReplySpan.getUserId());
                    // not cached locally: fetch from the server, then read it again
                    if (buddy == null && webServerIF.fetchBuddy(atReplySpan.getUserId(), true) == 0) {
                        buddy = chatDatabase.getBuddy(atReplySpan.getUserId());
                    }
                    if (buddy != null) {
                        found = buddy.getDisplayName();
                        if (found != null) {
                            name = found;
                        }
                    }
                }
                // Written even when empty, so a later pass skips this span too.
                atReplySpan.userName = name;
            }
            result = Unit.INSTANCE;
        }
        return result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Builds a new instance sharing the same context and span list; the context is cast to
        // Application, as the constructor requires.
        return new FillAtReplySpansNameCoroutine((Application) this.context, this.atReplySpans, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Runs the body directly with Unit as the resumed value; the scope argument is not used.
        return ((FillAtReplySpansNameCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public FillAtReplySpansNameCoroutine(Application application, List list, Continuation continuation) {
        // Arity 2 matches Function2: scope and continuation.
        super(2, continuation);
        this.context = application;
        this.atReplySpans = list;
    }
}
