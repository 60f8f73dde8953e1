package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.EmojiReaction;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

/**
 * Suspend-lambda body for adding an emoji reaction; create copies the captured values onto a new
 * continuation.
 */
@CoroutineDebugInfo(c = "org.garrorio.wowtalkbiz.sms.ChattingModel$addReaction$2", f = "ChattingModel.kt", l = {}, m = "invokeSuspend")
public final class AddReactionCoroutine
        extends SuspendTask implements BinaryFunction {
    public final long contentId;
    public final long messageId;
    public final String reaction;
    public final String extra;

    public AddReactionCoroutine(long contentId, long messageId, String reaction, String extra, ResumeHandle<? super AddReactionCoroutine> continuation) {
        super(2, (ResumeHandle) continuation);
        this.contentId = contentId;
        this.messageId = messageId;
        this.reaction = reaction;
        this.extra = extra;
    }

    @Override
    public final ResumeHandle create(ResumeHandle continuation, Object obj) {
        return new AddReactionCoroutine(this.contentId, this.messageId, this.reaction, this.extra, continuation);
    }

    @Override
    public final Object apply(Object obj, Object obj2) {
        TaskScope scope = (TaskScope) obj;
        // Each call runs on a fresh instance bound to the given continuation.
        return ((AddReactionCoroutine) create((ResumeHandle) obj2, scope)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        SuspendState suspendState = SuspendState.COROUTINE_SUSPENDED;
        // A failed outcome passed in on resume is rethrown before any work.
        Outcomes.throwIfFailure(outcome);
        WebServerIF session = WebServerIF.getInstance();
        LinkedHashMap params = session.buildAuthParams();
        // 1 until the request succeeds; also marks a reaction on a new content
        int status = 1;
        // With no auth params, an empty reaction, or contentId equal to Integer.MAX_VALUE, nothing
        // is sent and 1 is returned.
        if (params != null) {
            String reaction = this.reaction;
            if (!TextUtils.isEmpty(reaction)) {
                long contentId = this.contentId;
                if (contentId != 2147483647L) {
                    ApiService service = RetrofitUtil.createBizApi(false);
                    long messageId = this.messageId;
                    // A positive contentId reacts to existing content; otherwise the reaction
                    // targets the message and the server creates the content.
                    ApiJson response = RetrofitUtil.execute("add_reaction",
                            contentId > 0L
                                    ? service.addReaction(params, Long.valueOf(contentId), Long.valueOf(messageId), reaction)
                                    : service.addReaction(params, null, Long.valueOf(messageId), reaction));
                    int errorCode = JsonHelper.getErrorCode(response);
                    if (errorCode == 0) {
                        ApiJson result = JsonHelper.getResultObject(response, "add_reaction");
                        // A missing reaction_id is stored as 0.
                        long reactionId = JsonValues.optLong(result, "reaction_id", 0L);
                        String uid = AccountPrefs.getUid();
                        if (contentId <= 0L) {
                            // For a message reaction, the server's msg_content_id becomes the
                            // content id stored with the reaction.
                            contentId = JsonValues.optLong(result, "msg_content_id", 0L);
                        } else {
                            status = 0;
                        }
                        EmojiReaction emojiReaction = new EmojiReaction(reactionId, reaction, uid, contentId);
                        ArrayList list = new ArrayList<>();
                        list.add(emojiReaction);
                        ChatDatabase database = session.database;
                        database.storeReactions(list);
                        // Only a reaction that created new content updates the message's content
                        // id and posts the event.
                        if (status != 0) {
                            database.updateContentId(messageId, contentId);
                            EventDispatcher.getDefault().post(new ReactionAddedEvent(messageId, contentId, extra));
                        }
                        // Observers of emoji_reactions are notified after the store completes.
                        ChatDatabase.notifyChanged("emoji_reactions", null);
                    }
                    // The result is the server error code, 0 on success, overriding the status set
                    // above.
                    status = errorCode;
                }
            }
        }
        return new Integer(status);
    }
}
