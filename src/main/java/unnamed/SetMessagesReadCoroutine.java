package unnamed;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.LatestChatTarget;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.WeldaBexApplication;

/**
 * Marks a chat read on the server and locally. Returns the server error code, 0 when nothing is
 * unread, and -1 when no request is sent.
 */
@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.SmsModel$setMessagesRead$2", f = "SmsModel.kt", l = {}, m = "invokeSuspend")
public final class SetMessagesReadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final LatestChatTarget chatTarget;

    public SetMessagesReadCoroutine(LatestChatTarget latestChatTarget, Continuation<? super SetMessagesReadCoroutine> continuation2) {
        super(2, (Continuation) continuation2);
        this.chatTarget = latestChatTarget;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetMessagesReadCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object b, Continuation c) {
        return new SetMessagesReadCoroutine(this.chatTarget, c);
    }

    @Override
    public final Object invokeSuspend(Object z) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(z);
        // With nothing unread, no request is sent and the database is not changed.
        if (this.chatTarget.unreadCount <= 0) {
            return new Integer(0);
        }
        ChatDatabase dbHelper = ChatDatabase.getInstance(WeldaBexApplication.instance);
        if (this.chatTarget.chatMessage.isUnread()) {
            LatestChatTarget latestChatTarget = this.chatTarget;
            latestChatTarget.chatMessage.readFlag = 1;
        }
        // The lookup below keys on chatId, while the request and the updates use
        // chatMessage.contactId.
        long lastMessageId = this.chatTarget.lastMessageId;
        if (lastMessageId <= 0L) {
            // newest received message of the chat: 0 if the database can't be read, -1 on error
            String targetChatId = this.chatTarget.chatId;
            lastMessageId = -1L;
            Cursor cursor = null;
            boolean unavailable = false;
            try {
                // Every path calls releaseRead exactly once, including the unavailable one and the
                // rethrow.
                if (dbHelper.isReadUnavailable()) {
                    unavailable = true;
                } else {
                    // Takes received rows only, newest by sentdate, one row. No row leaves -1.
                    cursor = dbHelper.database.query("chatmessage", new String[]{"unique_key"}, "chattarget=? and iotype=?",
                            new String[]{targetChatId, String.valueOf(2)}, null, null, "sentdate DESC", "1");
                    if (cursor != null && cursor.moveToFirst()) {
                        lastMessageId = cursor.getLong(0);
                    }
                }
            } catch (Exception e) {
                // ignored, the id stays -1
            } catch (Throwable e) {
                ChatDatabase.closeCursor(cursor);
                dbHelper.releaseRead();
                throw e;
            }
            if (unavailable) {
                dbHelper.releaseRead();
                lastMessageId = 0L;
            } else {
                ChatDatabase.closeCursor(cursor);
                dbHelper.releaseRead();
            }
        }
        final WebServerIF wowAPI = WebServerIF.getInstance3();
        String targetId = this.chatTarget.chatMessage.contactId;
        LinkedHashMap params = wowAPI.buildAuthParams();
        // Sent only with base params and a non-empty target id. Otherwise the result is -1, and
        // the local update still runs.
        int errCode = params != null && !TextUtils.isEmpty(targetId)
                ? JsonHelper.parseErrNo(RetrofitUtil.execute("set_message_all_read", RetrofitUtil.createBizApi(false).setMessageAllRead(params, targetId, lastMessageId)))
                : -1;
        String chatId = this.chatTarget.chatMessage.contactId;
        synchronized (dbHelper) {
            // Runs whatever the server returned, under the helper's lock.
            if (!dbHelper.isDbUnavailable()) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("iotype", 1);
                    dbHelper.database.update("chatmessage", values, "chattarget=? AND iotype=?",
                            new String[]{chatId, String.valueOf(2)});
                    // Only when chatId equals the stored uid are rows also moved from 5 to 0.
                    if (AppPreferences.getUid().equals(chatId)) {
                        values.clear();
                        values.put("iotype", 0);
                        dbHelper.database.update("chatmessage", values, "chattarget=? AND iotype=?",
                                new String[]{chatId, String.valueOf(5)});
                    }
                    // The first exception skips the remaining steps, and earlier updates stay.
                    dbHelper.deleteChatUnread(chatId);
                } catch (Exception e) {
                    // ignored
                }
            }
        }
        return new Integer(errCode);
    }
}
