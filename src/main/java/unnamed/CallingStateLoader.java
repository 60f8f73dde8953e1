/*
 * Coroutine body that reads the stored calling type for one chat target and returns it as an
 * Integer. create copies the model and target id into a fresh instance bound to the given
 * continuation, and invoke runs that copy's invokeSuspend at once; the body has no suspension
 * point, so it finishes in one step.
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

import android.database.Cursor;
import android.text.TextUtils;

import org.weldabex.api.ChatDatabase;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$getCallingState$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class CallingStateLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ChattingModel model;
    public final String targetId;

    public CallingStateLoader(ChattingModel model, Continuation continuation, String targetId) {
        super(2, continuation);
        this.model = model;
        this.targetId = targetId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((CallingStateLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object coroutineScope, Continuation continuation) {
        return new CallingStateLoader(model, continuation, targetId);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value the coroutine resumed with is a failure.
        ResultKt.throwOnFailure(o);
        ChatDatabase db = ChatDatabase.getInstance(model.appContext);
        db.getClass();
        String str = targetId;
        // 0 is returned whenever no type is read: an empty target id, a database that refuses
        // queries, no matching row, or a query that throws.
        int retCallingType = 0;
        if (!TextUtils.isEmpty(str)) {
            Cursor cursor = null;
            try {
                if (!db.isDbUnavailableForQuery()) {
                    cursor = db.database.query("chat_calling_target", new String[]{"calling_type"}, "target_id=?", new String[]{str}, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Only the first matching row's calling_type is used.
                        retCallingType = cursor.getInt(0);
                    }
                }
            } catch (Exception e) {
            } finally {
                // Closing the cursor and releasing the database pointer sit in finally so they run
                // even after an exception.
                ChatDatabase.closeCursor(cursor);
                db.releasePtr();
            }
        }
        return new Integer(retCallingType);
    }
}
