/*
 * Sends one chat message to the server and turns the result code into a pair of the code and an
 * optional user-facing string. A message whose first attachment has button type 1 is sent as a
 * button answer; any other goes through sendChatMessage with @-mention lists built from its reply
 * spans. On success it refreshes bot or chat room state, optionally stores the message content as
 * the room's last secure answer, and deletes the message's @-mention record. invoke builds a fresh
 * copy through create and runs invokeSuspend, which finishes without suspending and returns the
 * pair directly.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.collections.CollectionsKt;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.model.AtReplySpan;

// 发送聊天消息
@DebugMetadata(
   c = "org.garrorio.wowtalkbiz.sms.ChattingModel$sendMessage$4",
   f = "ChattingModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class SendMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

   public final Context context;
   public final ChatMessage3 chatRoomMessage;
   public final ChattingModel chattingModel;
   // When true, a successful send skips refreshing server on/off state, chat room state and the
   // database cache.
   public final boolean skipPostProcess;
   // When true, a successful send stores the message content as the room's last secure
   // confirmation answer.
   public final boolean saveSecureAnswer;

   public SendMessageCoroutine(Application application, ChatMessage3 message, ChattingModel model, boolean skipPostProcess, boolean saveSecureAnswer, Continuation completion) {
      super(2, completion);
      this.context = application;
      this.chatRoomMessage = message;
      this.chattingModel = model;
      this.skipPostProcess = skipPostProcess;
      this.saveSecureAnswer = saveSecureAnswer;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each call runs on a new copy bound to the given completion; the scope argument only passes
      // through to create, which ignores it.
      return ((SendMessageCoroutine) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      ChattingModel model = this.chattingModel;
      // Copies the captured fields so the new instance sends the same message with the same flags.
      return new SendMessageCoroutine((Application) this.context, this.chatRoomMessage, model, this.skipPostProcess, this.saveSecureAnswer, completion);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      try {
         WebServerIF webServer = WebServerIF.getInstance3();
         Context context = this.context;
         ChatDatabase bgChatDB = ChatDatabase.getInstance(context);
         ChatMessage3 chatMsg = this.chatRoomMessage;
         ArrayList<MessageButton> attachments = chatMsg.attachments;
         // A button message needs at least one attachment whose first entry has buttonType 1;
         // other attachment shapes fall back to a plain send.
         boolean isButtonMsg = attachments != null
               && attachments.size() > 0
               && chatMsg.attachments.get(0).buttonType == 1;
         Cursor cursor = null;
         Object result = null;
         int errNo;
         if (isButtonMsg) {
            String from = chatMsg.contactId;
            MessageButton answerObj = chatMsg.attachments.get(0);
            LinkedHashMap sp = webServer.buildAuthParams();
            // Missing auth parameters give errNo -1 without any request, which matches none of the
            // handled codes and returns a null string.
            if (sp == null) {
               errNo = -1;
            } else {
               ApiService retrofitApi = RetrofitUtil.createBizApi(false);
               Integer type = answerObj.buttonType;
               String answer = answerObj.itemId;
               errNo = JsonHelper.parseErrNo(RetrofitUtil.execute("button_answer",
                     retrofitApi.buttonAnswer(sp, from, type, answerObj.content, answerObj.eventId, answer)));
            }
         } else {
            List spans = chatMsg.atReplySpans;
            ValuePair atTargets;
            // Self spans go to the self set and others to the member set; an "ALL" span wipes both
            // and stops. Spans B, self A, C give members [B, C] and self [A]; spans B, ALL, C give
            // members [ALL] and self []. The linked sets drop duplicates and keep first-seen
            // order.
            if (spans != null && !spans.isEmpty()) {
               Set atMemberSet = new LinkedHashSet<>();
               Set atSelfSet = new LinkedHashSet<>();
               for (AtReplySpan span : (List<AtReplySpan>) spans) {
                  if (span.isSelf()) {
                     atSelfSet.add(span.getUserId());
                     continue;
                  }
                  if ("ALL".equals(span.getUserId())) {
                     atMemberSet.clear();
                     atSelfSet.clear();
                     atMemberSet.add("ALL");
                     break;
                  }
                  atMemberSet.add(span.getUserId());
               }
               atTargets = new ValuePair<>(CollectionsKt.toList(atMemberSet), CollectionsKt.toList(atSelfSet));
            } else {
               // With no spans, both mention lists are passed to the server as null.
               atTargets = new ValuePair<>(null, null);
            }
            errNo = webServer.sendChatMessage(chatMsg, (List) atTargets.first, (List) atTargets.second);
         }

         if (errNo == 0) {
            // The bot refresh and the post-send refresh are exclusive: only when the buddy bot is
            // active, the message type is enabled and its status is not on is bot info fetched;
            // otherwise the room refresh runs unless skipPostProcess is set.
            if (BuddyBots.isBuddyActive(context, chatMsg.contactId) && BuddyBots.isMessageTypeEnabled(context, chatMsg) && !BuddyBots.isBotStatusOn(context, chatMsg.contactId)) {
               BuddyBots.fetchBotInfo(context, true);
            } else if (!this.skipPostProcess) {
               webServer.getServerOnOffSet();
               webServer.updateChatRoomState(chatMsg.contactId, true);
               ChatDatabase.clearCache();
            }

            if (this.saveSecureAnswer) {
               String chatroomId = chatMsg.contactId;
               String lastAnswer = chatMsg.content;
               if (!bgChatDB.isDbUnavailable()) {
                  try {
                     // Looks up any existing row for the room first so the answer is updated in
                     // place when present and inserted otherwise, giving at most one row per room
                     // from this code.
                     cursor = bgChatDB.database.query(
                           true,
                           "secure_confirmation_answers",
                           new String[]{"last_answer"},
                           "chatroom_id=?",
                           new String[]{chatroomId},
                           null,
                           null,
                           null,
                           null
                        );
                     boolean exists = cursor != null && cursor.moveToFirst();

                     ContentValues values = new ContentValues();
                     values.put("last_answer", lastAnswer);
                     if (exists) {
                        bgChatDB.database.update("secure_confirmation_answers", values, "chatroom_id=?", new String[]{chatroomId});
                     } else {
                        values.put("chatroom_id", chatroomId);
                        bgChatDB.database.insert("secure_confirmation_answers", null, values);
                     }
                  } catch (Exception ignored) {
                  } finally {
                     ChatDatabase.closeCursor(cursor);
                  }
               }
            }

            // The @-mention record is removed only after a successful send, whatever branches ran
            // above.
            bgChatDB.deleteAtMessage(chatMsg.primaryId);
         } else if (errNo == 1002 || errNo == 1008) {
            webServer.getServerOnOffSet();
         } else if (errNo == 500) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
         } else if (errNo == 9008) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
         } else if (errNo == 13) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.alert_msg_multilink_moment_delete);
         } else if (errNo == 8004) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.external_chat_link_deleted);
         } else if (errNo == 8005) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.external_chat_link_expired);
         } else if (errNo == 8101) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.operation_no_permission);
         } else if (errNo == 8106) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.external_chat_link_expired);
         } else if (errNo == 4600) {
            BuddyBots.fetchBotInfo(context, true);
         } else if (errNo == 4604) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.bot_inactive_alert);
            if (BuddyBots.isBotStatusOn(context, chatMsg.contactId)) {
               BuddyBots.fetchBotInfo(context, true);
            }
         } else if (errNo == 4605) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.bot_alert_target_server_err);
         } else if (errNo == 5302) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.consult_err_5302_session_not_active);
         } else if (errNo == 5304) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.consult_err_5304_same_user);
         } else if (errNo == 5305) {
            result = context.getString(org.garrorio.wowtalkbiz.R.string.consult_err_5305_unapproved_group);
         }

         // Codes not listed above return with a null string, so callers can tell handled user
         // errors from silent ones.
         return new ValuePair<>(new Integer(errNo), result);
      } catch (Throwable thrown) {
         // The caught Throwable is rethrown unchanged, even a checked one, without being wrapped.
         throw rethrowUnchecked(thrown);
      }
   }

   // The cast to T is unchecked and erased at runtime, so the original Throwable is thrown as-is;
   // the RuntimeException return type only lets callers write throw, and the method never returns
   // normally.
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
