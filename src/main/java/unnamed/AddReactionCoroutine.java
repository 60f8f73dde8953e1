/*
 * Adds an emoji reaction to a message on the server and mirrors it in the local chat database,
 * returning a boxed status code. invoke builds a fresh copy through create and runs invokeSuspend,
 * which does all of its work in one pass with no suspension points. No request is sent, and the
 * result is 1, when no auth params exist, when the reaction is empty, or when the content id is
 * Integer.MAX_VALUE. On errNo 0 the reaction is stored and a missing content id is filled from the
 * response. That id is then written back and announced with a ReactionAddedEvent, and listeners of
 * emoji_reactions are notified.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.EmojiReaction;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

@DebugMetadata(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$addReaction$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class AddReactionCoroutine
        extends SuspendLambda implements Function2<Object, Object, Object> {
    // Zero or negative means the message has no content record yet; the response's msg_content_id
    // then supplies one.
    public final long contentId;
    public final long messageId;
    public final String reaction;
    // Passed unchanged into the ReactionAddedEvent.
    public final String extra;

    public AddReactionCoroutine(long contentId, long messageId, String reaction, String extra, Continuation continuation) {
        super(2, continuation);
        this.contentId = contentId;
        this.messageId = messageId;
        this.reaction = reaction;
        this.extra = extra;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each invocation gets its own instance holding the same captured arguments and the new
        // continuation.
        return new AddReactionCoroutine(this.contentId, this.messageId, this.reaction, this.extra, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((AddReactionCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the lambda was resumed with a failure result, before any work starts.
        ResultKt.throwOnFailure(outcome);
        WebServerIF session = WebServerIF.getInstance();
        LinkedHashMap params = session.buildAuthParams();
        // 1 until the request succeeds; also marks a reaction on a new content
        int status = 1;
        if (params != null) {
            String reaction = this.reaction;
            if (!TextUtils.isEmpty(reaction)) {
                long contentId = this.contentId;
                if (contentId != 2147483647L) {
                    ApiService service = RetrofitUtil.createBizApi(false);
                    long messageId = this.messageId;
                    // A positive content id is sent as is; otherwise the content id argument is
                    // null.
                    JsonObject response = RetrofitUtil.execute("add_reaction",
                            contentId > 0L
                                    ? service.addReaction(params, Long.valueOf(contentId), Long.valueOf(messageId), reaction)
                                    : service.addReaction(params, null, Long.valueOf(messageId), reaction));
                    int errorCode = JsonHelper.parseErrNo(response);
                    if (errorCode == 0) {
                        JsonObject result = JsonHelper.getBodyObject(response, "add_reaction");
                        long reactionId = JsonUtils.optLong(result, "reaction_id", 0L);
                        String uid = AppPreferences.getUid();
                        // Example: contentId 0, messageId 42 and a response msg_content_id of 900
                        // store the reaction under 900, update message 42 to content 900, post the
                        // event and return 0. A missing msg_content_id yields 0.
                        if (contentId <= 0L) {
                            contentId = JsonUtils.optLong(result, "msg_content_id", 0L);
                        } else {
                            status = 0;
                        }
                        EmojiReaction emojiReaction = new EmojiReaction(reactionId, reaction, uid, contentId);
                        ArrayList list = new ArrayList<>();
                        list.add(emojiReaction);
                        ChatDatabase database = session.database;
                        database.storeReactions(list);
                        if (status != 0) {
                            database.updateContentId(messageId, contentId);
                            EventBus.getDefault().post(new ReactionAddedEvent(messageId, contentId, extra));
                        }
                        ChatDatabase.notifyChanged("emoji_reactions", null);
                    }
                    // A nonzero errNo is returned as is, and nothing is stored locally.
                    status = errorCode;
                }
            }
        }
        return new Integer(status);
    }
}
