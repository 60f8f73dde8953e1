/*
 * Coroutine body that requests notices from the server's get_message_notify call and turns each
 * JSON item into a TimelineNotice (scope 1) or a StatusMessage (scope 2). invoke builds a fresh
 * copy through create and runs invokeSuspend, which never suspends and returns a Pair2 of the
 * error number and the parsed list. The list is null when the error number is nonzero or the body
 * is missing or empty, and the pair is (-1, null) when no auth parameters exist. After parsing,
 * each notice's sender uid is resolved to a Buddy through the session's ChatDatabase, with a
 * placeholder created when the user is unknown locally.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import com.google.gson.JsonArray;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.TimelineNotice;
import org.weldabex.api.TimelineAction;
import org.weldabex.api.WebServerIF;

@DebugMetadata(
   c = "org.garrorio.wowtalkbiz.wow.WowNoticeModel$getWowNotices$2",
   f = "WowNoticeModel.kt",
   l = {},
   m = "invokeSuspend"
)
public final class WowNoticeFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
   // Captured arguments passed to the request as they are; create copies them into each new
   // instance.
   public final List<Long> notifyIds;
   public final long sinceNotifyId;

   public WowNoticeFetcher(long sinceNotifyId, List<Long> notifyIds, Continuation<? super WowNoticeFetcher> continuation) {
      // Arity 2 matches Function2: the coroutine scope and the continuation.
      super(2, (Continuation)continuation);
      this.sinceNotifyId = sinceNotifyId;
      this.notifyIds = notifyIds;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      // Each invocation runs on a fresh instance from create with Unit as the resume value, so
      // every run starts from a new lambda state.
      return ((WowNoticeFetcher)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // The scope argument is not used; only the captured ids carry over.
      return new WowNoticeFetcher(this.sinceNotifyId, this.notifyIds, continuation);
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the resume value is a failed Result; when called from invoke it is Unit, so
      // this passes.
      ResultKt.throwOnFailure(outcome);
      WebServerIF session = WebServerIF.getInstance(AppContext.getContext());
      LinkedHashMap requestParams = session.buildAuthParams();
      Pair result;
      // Without auth parameters no request is made and the result is (-1, null).
      if (requestParams == null) {
         result = new Pair<>(-1, null);
      } else {
         JsonObject response = RetrofitUtil.execute("get_message_notify", RetrofitUtil.createBizApi(false).getMessageNotify(requestParams, this.sinceNotifyId, this.notifyIds));
         int errNo = JsonHelper.parseErrNo(response);
         List<JsonElement> elements;
         JsonArray body;
         ArrayList list;
         // The list is built only for error number 0 with a non-empty body array; a success with
         // an empty or absent body still yields a null list.
         if (errNo == 0 && (body = JsonHelper.getBodyArray(response, "get_message_notify")) != null && !(elements = body.asList()).isEmpty()) {
            list = new ArrayList<>(elements.size());
            int size = elements.size();

            for (int index = 0; index < size; index++) {
               JsonObject item = JsonUtils.getObjectAt(index, body);
               // scope 1: timeline (moment) notice, scope 2: task notice
               int scope = JsonUtils.getInt(1, item, "scope");
               // Each branch fills a ChatMessage subtype; where title is set it holds a user uid,
               // which the buddy lookup below resolves.
               ChatMessage notice;
               if (scope == 1) {
                  TimelineNotice timelineNotice = new TimelineNotice();
                  notice = timelineNotice;
                  // sentAt stores the notify_id, not a time; readAt stores the timestamp
                  // multiplied by 1000, e.g. 1500 becomes 1500000.
                  notice.sentAt = JsonUtils.getLong(item, "notify_id", 0L);
                  timelineNotice.setNoticeType(JsonUtils.getInt(0, item, "type"));
                  notice.readAt = JsonUtils.getLong(item, "timestamp", 0L) * 1000L;
                  TimelineAction type = timelineNotice.noticeType;
                  // Create and update read owner data from moment_info; review and like also read
                  // review_info; any other type keeps only the id, time and type.
                  if (!type.isCreate() && !type.isUpdate()) {
                     if (type.isReview()) {
                        JsonObject momentInfo = JsonUtils.getObject(item, "moment_info");
                        JsonObject reviewInfo = JsonUtils.getObject(item, "review_info");
                        timelineNotice.reviewId = JsonUtils.getLong(reviewInfo, "review_id", 0L);
                        timelineNotice.serverId = JsonUtils.getLong(reviewInfo, "moment_id", 0L);
                        // title holds the reviewer's uid and replyContent the comment text;
                        // serverId is the moment id taken from review_info.
                        notice.title = JsonUtils.getString(reviewInfo, "reviewer_uid", null);
                        timelineNotice.replyContent = JsonUtils.getString(reviewInfo, "comment", null);
                        timelineNotice.targetUid = JsonUtils.getString(momentInfo, "owner_id", "");
                        timelineNotice.content2 = JsonUtils.getString(momentInfo, "text_content", "");
                        JsonHelper.parseTimelineNotice(momentInfo, timelineNotice);
                     } else if (type.isLike()) {
                        JsonObject momentInfo = JsonUtils.getObject(item, "moment_info");
                        JsonObject reviewInfo = JsonUtils.getObject(item, "review_info");
                        // Each merge_praise entry may add a liker and an unread notify id; a
                        // missing array adds nothing.
                        JsonArray mergePraise = JsonUtils.getArray(item, "merge_praise");
                        timelineNotice.reviewId = JsonUtils.getLong(reviewInfo, "review_id", 0L);
                        timelineNotice.serverId = JsonUtils.getLong(reviewInfo, "moment_id", 0L);
                        notice.title = JsonUtils.getString(reviewInfo, "reviewer_uid", null);
                        timelineNotice.targetUid = JsonUtils.getString(momentInfo, "owner_id", "");
                        timelineNotice.content2 = JsonUtils.getString(momentInfo, "text_content", "");
                        if (mergePraise != null) {
                           for (int praiseIndex = 0; praiseIndex < mergePraise.size(); praiseIndex++) {
                              JsonObject praise = JsonUtils.getObjectAt(praiseIndex, mergePraise);
                              String reviewerUid = JsonUtils.getString(praise, "reviewer_uid", null);
                              // Any positive read_timestamp counts as read; e.g. an entry with
                              // read_timestamp 0 and notify_id 77 adds 77 to unreadNotifyIds,
                              // while a notify id of 0 is never added.
                              int read = JsonUtils.getLong(praise, "read_timestamp", 0L) > 0L ? 1 : 0;
                              long praiseNotifyId = JsonUtils.getLong(praise, "notify_id", 0L);
                              // Entries without a reviewer uid add no liker but can still
                              // contribute their notify id.
                              if (!TextUtils.isEmpty(reviewerUid)) {
                                 Buddy buddy = new Buddy();
                                 buddy.userId = reviewerUid;
                                 buddy.notInLocalDb = true;
                                 timelineNotice.likers.add(buddy);
                              }
                              if (read == 0 && praiseNotifyId > 0L) {
                                 timelineNotice.unreadNotifyIds.add(Long.valueOf(praiseNotifyId));
                              }
                           }
                        }
                        JsonHelper.parseTimelineNotice(momentInfo, timelineNotice);
                     }
                  } else {
                     JsonObject momentInfo = JsonUtils.getObject(item, "moment_info");
                     // For create and update, title is the owner uid and content the nickname,
                     // both defaulting to empty strings.
                     notice.title = JsonUtils.getString(momentInfo, "owner_id", "");
                     notice.content = JsonUtils.getString(momentInfo, "nickname", "");
                     timelineNotice.content2 = JsonUtils.getString(momentInfo, "text_content", "");
                     timelineNotice.serverId = JsonUtils.getLong(momentInfo, "moment_id", 0L);
                     JsonHelper.parseTimelineNotice(momentInfo, timelineNotice);
                  }
               } else if (scope == 2) {
                  StatusMessage taskNotice = new StatusMessage();
                  notice = taskNotice;
                  notice.sentAt = JsonUtils.getLong(item, "notify_id", 0L);
                  int typeValue = JsonUtils.getInt(0, item, "type");
                  // Linear search of TaskOperation values by getValue; the first match wins, and
                  // an unmatched type, e.g. 99 when no value equals it, falls back to UNDEFINE.
                  TaskOperation[] types = TaskOperation.values();
                  int length = types.length;
                  int typeIndex = 0;
                  TaskOperation taskType;
                  while (true) {
                     if (typeIndex >= length) {
                        taskType = TaskOperation.UNDEFINE;
                        break;
                     }
                     taskType = types[typeIndex];
                     if (taskType.getValue() == typeValue) {
                        break;
                     }
                     typeIndex++;
                  }
                  taskNotice.state = taskType;
                  notice.readAt = JsonUtils.getLong(item, "timestamp", 0L) * 1000L;
                  TaskOperation noticeType = taskNotice.state;
                  // Create and delete read task_info; update and review read task_review_info;
                  // other operations keep only the id, time and state.
                  if (!noticeType.isCreate() && !noticeType.isDelete()) {
                     if (noticeType.isUpdate() || noticeType.isReview()) {
                        JsonObject taskInfo = JsonUtils.getObject(item, "task_info");
                        JsonObject taskReviewInfo = JsonUtils.getObject(item, "task_review_info");
                        JsonUtils.getString(taskInfo, "uid", "");
                        // msgId holds the task id, title the commenter uid, extra the comment and
                        // text the reply uid.
                        taskNotice.msgId = JsonUtils.getLong(taskReviewInfo, "task_id", 0L);
                        taskNotice.title2 = JsonUtils.getString(taskReviewInfo, "task_title", "");
                        JsonUtils.getLong(taskReviewInfo, "comment_id", 0L);
                        notice.title = JsonUtils.getString(taskReviewInfo, "uid", null);
                        taskNotice.extra = JsonUtils.getString(taskReviewInfo, "comment", null);
                        taskNotice.text = JsonUtils.getString(taskReviewInfo, "reply_uid", null);
                        JsonUtils.getString(taskReviewInfo, "reply_nickname", null);
                        JsonHelper.parseAttachment(taskReviewInfo, taskNotice);
                     }
                  } else {
                     JsonObject taskInfo = JsonUtils.getObject(item, "task_info");
                     notice.title = JsonUtils.getString(taskInfo, "creator_uid", "");
                     notice.content = JsonUtils.getString(taskInfo, "nickname", "");
                     taskNotice.msgId = JsonUtils.getLong(taskInfo, "task_id", 0L);
                     taskNotice.title2 = JsonUtils.getString(taskInfo, "task_title", "");
                     JsonHelper.parseAttachment(taskInfo, taskNotice);
                  }
               } else {
                  // Unknown scopes are logged with the scope value and the item is dropped rather
                  // than added as null.
                  LogHelper.logError(scope, "#parseWowNotice, scope is error! scope = ", "wow_JsonHelper");
                  notice = null;
               }

               if (notice != null) {
                  // The lookup runs only for a non-empty title; an unknown uid gets a new Buddy
                  // flagged notInLocalDb, and an empty title leaves buddy untouched.
                  boolean empty = TextUtils.isEmpty(notice.title);
                  ChatDatabase database = session.database;
                  if (!empty && (notice.buddy = database.getBuddy(notice.title)) == null) {
                     (notice.buddy = new Buddy(notice.title)).notInLocalDb = true;
                  }
                  if (notice instanceof TimelineNotice) {
                     // Likers start flagged notInLocalDb; the flag is cleared for each one that
                     // loadBuddy reports as found.
                     for (Buddy buddy : ((TimelineNotice) notice).likers) {
                        if (database.loadBuddy(buddy)) {
                           buddy.notInLocalDb = false;
                        }
                     }
                  }
                  list.add(notice);
               }
            }
         } else {
            list = null;
         }

         result = new Pair<>(errNo, list);
      }
      // Repacks the Android Pair as Pair2; first is the boxed error number, second the list or
      // null.
      return new Pair2<>(result.first, result.second);
   }
}
