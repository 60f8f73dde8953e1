/*
 * Suspend lambda that reads the group rooms stored for a user id from the chat database, logs how
 * many were found and how long the query took, and returns the child groups of the root that
 * DeptTreeBuilder.findRoot builds from them. invoke makes a fresh instance through create and runs
 * invokeSuspend on it at once. The body has no suspension point, so it completes in a single call
 * and never returns COROUTINE_SUSPENDED.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import org.weldabex.api.ChatDatabase;

// Coroutine body of ReplyMembersModel.getDeptTree.
@DebugMetadata(c = "org.garrorio.wowtalkbiz.ui.ReplyMembersModel$getDeptTree$2", f = "ReplyMembersModel.kt", l = {}, m = "invokeSuspend")
public final class DeptTreeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String userId;
    public final Context appContext;
    // Its target is cast to Application to open the chat database.
    public final CallbackDispatcher2 model;

    // Arity 2 matches the scope and continuation that invoke receives.
    public DeptTreeCoroutine(CallbackDispatcher2 callbackDispatcher2, String str, Application application, Continuation continuation2) {
        super(2, continuation2);
        this.model = callbackDispatcher2;
        this.userId = str;
        this.appContext = application;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((DeptTreeCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    // Copies the captured model, user id and context into a new instance bound to the given
    // continuation, since each run needs its own instance.
    @Override
    public final Continuation create(Object obj, Continuation continuation2) {
        CallbackDispatcher2 thisRef = this.model;
        Application appContext = (Application) this.appContext;
        return new DeptTreeCoroutine(thisRef, this.userId, appContext, continuation2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure delivered as the resume value before any database work starts.
        ResultKt.throwOnFailure(obj);
        ChatDatabase instance = ChatDatabase.getInstance((Application) this.model.target);
        // Timestamps around the query give the cost in milliseconds written to the debug log.
        long currentTimeMillis = System.currentTimeMillis();
        String userId = this.userId;
        ArrayList parentDepts = instance.getGroupRoomsByGroupId(userId);
        long currentTimeMillis2 = System.currentTimeMillis();
        String str = ReplyMembersLog.TAG;
        StringBuilder sb = new StringBuilder("#getDeptTree, (");
        sb.append(userId);
        sb.append(")'s members' parentDepts' size ");
        sb.append(parentDepts.size());
        sb.append(", cost ");
        sb.append(currentTimeMillis2 - currentTimeMillis);
        Logger2.debug(str, sb.toString());
        // findRoot receives a new list holding the same rooms rather than the list returned by the
        // database.
        ArrayList allInputGroupRooms = new ArrayList();
        allInputGroupRooms.addAll(parentDepts);
        return DeptTreeBuilder.findRoot(this.appContext, allInputGroupRooms).childGroups;
    }
}
