/*
 * AsyncTask whose taskType selects both the background request and the kind of target it reads
 * from and reports to. doInBackground runs off the main thread and returns null, a Pair of error
 * number and list, or a bare error number. onPostExecute casts that result by the same taskType
 * and hands it to the target's list, handler or dialog. Missing auth parameters are signalled as
 * error number -1 in cases 1, 2 and the default.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;

import org.weldabex.api.ChatDatabase;
import org.weldabex.api.Daily;
import org.weldabex.api.JsonHelper;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportConfirmationStatusActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;

/**
 * Runs one of several background requests; taskType selects the request and the type of target.
 */
public final class ReportAsyncTask extends AsyncTask {
   public final int taskType;
   public final Object target;

   public ReportAsyncTask(Object target, int taskType) {
      this.taskType = taskType;
      this.target = target;
   }

   @Override
   public final Object doInBackground(Object[] params) {
      switch (this.taskType) {
      // Type 0 only hands params[0] to the handler's contact manager; its result is null, and
      // onPostExecute passes it to the base class.
      case 0: {
         ((ChatMessageHandler) this.target).contactManager.process((String) params[0], true);
         return null;
      }
      case 1: {
         int index = 0;
         // params[0] is the paging start key and params[1] a decimal time string; a non-numeric
         // value makes Long.parseLong throw NumberFormatException.
         String startKey = (String) params[0];
         long startTime = Long.parseLong((String) params[1]);
         DailyReceivedFragment fragment = (DailyReceivedFragment) this.target;
         org.weldabex.api.WebServerIF session = fragment.serverApi;
         FragmentActivity activity = fragment.getActivity();
         LinkedHashMap authParams = session.buildAuthParams();
         Pair pair;
         if (authParams == null) {
            // Missing auth parameters give (-1, null), which onPostExecute treats as the end of
            // the list.
            pair = new Pair<>(-1, null);
         } else {
            // Asks for at most 100 reports per page, the size onPostExecute uses to detect the
            // last page.
            JsonObject response = RetrofitUtil.execute("get_unconfirmed_report_list",
                  RetrofitUtil.createBizApi(false).getUnconfirmedReportList(authParams, 100, startKey, Long.toString(startTime)));
            int errNo = JsonHelper.parseErrNo(response);
            ArrayList list = new ArrayList<>();
            if (errNo == 0) {
               JsonArray reports = JsonUtils.getArray(JsonHelper.getBodyObject(response, "get_unconfirmed_report_list"), "report_list");
               if (reports != null) {
                  // Each report entry becomes a Daily built with the fragment's activity; a
                  // missing report_list leaves the list empty but still paired with errNo.
                  for (; index < reports.size(); index++) {
                     JsonObject item = JsonUtils.getObjectAt(index, reports);
                     list.add(new Daily(activity, item));
                  }
               }
            }
            pair = new Pair<>(errNo, list);
         }

         // The pair leaves this branch; onPostExecute applies the page and posts the error number
         // to the fragment's handler as message 5.
         return pair;
      }
      case 2: {
         // params[0] must be an Integer report id.
         int reportId = (Integer) params[0];
         LinkedHashMap authParams = ((DailyReportConfirmationStatusActivity) this.target).accountManager.buildAuthParams();
         Pair pair;
         if (authParams == null) {
            pair = new Pair<>(-1, null);
         } else {
            JsonObject response = RetrofitUtil.execute("get_confirm_report_members",
                  RetrofitUtil.createBizApi(false).getConfirmReportMembers(authParams, reportId));
            int errNo = JsonHelper.parseErrNo(response);
            ArrayList list = new ArrayList<>();
            if (errNo == 0) {
               JsonObject body = JsonHelper.getBodyObject(response, "get_confirm_report_members");
               JsonArray confirmed = JsonUtils.getArray(body, "confirm_uids");
               JsonArray unconfirmed = JsonUtils.getArray(body, "unconfirm_uids");
               // Each uid array is added only if present, so the list holds 0, 1 or 2 arrays. When
               // the confirmed array is absent, the unconfirmed one sits at index 0, so position
               // alone does not show which array it is.
               if (confirmed != null) {
                  list.add(confirmed);
               }
               if (unconfirmed != null) {
                  list.add(unconfirmed);
               }
            }
            pair = new Pair<>(errNo, list);
         }
         // As in case 1, the whole pair is returned; here it is forwarded to the activity unchanged.
         return pair;
      }
      // Any taskType other than 0, 1 and 2 removes the selected members from the group.
      // onPostExecute handles only type 3 this way, so other values reach the base class with an
      // Integer result.
      default: {
         Void[] voids = (Void[]) params;
         GroupChatInfoActivity activity = (GroupChatInfoActivity) this.target;
         org.weldabex.api.WebServerIF session = activity.userApi;
         String groupId = activity.groupId;
         ArrayList<String> selectedIds = activity.selectedIds;
         LinkedHashMap authParams = session.buildAuthParams();
         int errNo;
         // The request is sent only with auth parameters and a non-empty selection; otherwise -1
         // is returned without contacting the server.
         if (authParams != null && selectedIds != null && !selectedIds.isEmpty()) {
            JsonObject response = RetrofitUtil.execute("remove_buddy_from_group",
                  RetrofitUtil.createBizApi(false).removeBuddyFromGroup(authParams, groupId, selectedIds));
            errNo = JsonHelper.parseErrNo(response);
            if (errNo == 0) {
               // On success the server's do_message record is parsed into a local message and
               // saved. The latest-target change is announced only when saving gave the message a
               // positive primary id.
               JsonObject doMessage = JsonUtils.getObject(JsonHelper.getBodyObject(response, "remove_buddy_from_group"), "do_message");
               ChatMessage3 message = new ChatMessage3();
               String uid = (String) authParams.get("uid");
               boolean parsed = JsonHelper.parseMessageRecord(session.appContext, doMessage, message, uid, true, null);
               ChatDatabase database = session.accountManager;
               if (parsed) {
                  database.saveMessage(message);
                  if (message.primaryId > 0L) {
                     ChatDatabase.notifyChange2("chatmessage_latest_target", null);
                  }
               }

               // Local membership is updated even if the message record failed to parse. Then the
               // group member, chat room and group chat message observers are notified.
               database.removeMembersFromGroup(groupId, selectedIds);
               ChatDatabase.notifyChange2("group_member_relation", null);
               ChatDatabase.notifyChange2("group_chatroom", null);
               ChatDatabase.notifyChange2("chatmessage", groupId);
            }
         } else {
            errNo = -1;
         }

         return errNo;
      }
      }
   }

   @Override
   public void onPostExecute(Object result) {
      switch (this.taskType) {
      case 1: {
         // For type 1 a non-empty page is appended to dailyList; a null or empty page marks the
         // end and refreshes the adapter.
         Pair pair = (Pair) result;
         Integer errNo = (Integer) pair.first;
         ArrayList second = (ArrayList) pair.second;
         DailyReceivedFragment fragment = (DailyReceivedFragment) this.target;
         if (second != null && second.size() > 0) {
            fragment.dailyList.addAll((Collection) second);
         } else {
            fragment.noMoreData = true;
            fragment.refreshAdapter();
         }

         // A page shorter than the request size is the last one
         if (second != null && 100 > second.size()) {
            fragment.noMoreData = true;
            fragment.refreshAdapter();
         }

         // The error number reaches the fragment's handler as message 5 even after an empty or
         // failed page.
         Message message = fragment.uiHandler.obtainMessage();
         message.what = 5;
         message.obj = errNo;
         fragment.uiHandler.sendMessage(message);
         return;
      }
      case 2: {
         Pair pair = (Pair) result;
         DailyReportConfirmationStatusActivity activity = (DailyReportConfirmationStatusActivity) this.target;
         Message message = activity.messageHandler.obtainMessage();
         message.what = 0;
         message.obj = pair;
         activity.messageHandler.sendMessage(message);
         return;
      }
      case 3: {
         Integer errNo = (Integer) result;
         GroupChatInfoActivity activity = (GroupChatInfoActivity) this.target;
         // The loading dialog is dismissed for both outcomes. On 0 the selection is cleared,
         // delete mode ends, members reload and membersChanged is set; otherwise
         // DeviceUtils.handleErrorCode gets the dialog and the error number.
         activity.loadingDialog.dismiss();
         activity.destroyed = false;
         if (errNo.intValue() == 0) {
            activity.selectedIds.clear();
            activity.setDeleteMode(false);
            activity.loadMembers(false, false);
            activity.membersChanged = true;
         } else {
            DeviceUtils.handleErrorCode(activity.getApplicationContext(), activity.loadingDialog, errNo);
         }

         return;
      }
      default:
         super.onPostExecute(result);
         return;
      }
   }
}
