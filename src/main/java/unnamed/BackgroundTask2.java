/*
 * Runs one of six server or database requests off the main thread and applies the outcome to the
 * screen that started it, with taskType choosing the branch in all three callbacks. doInBackground
 * returns a value whose type depends on the branch: a Boolean for the moment save and the
 * pinned-chatroom sync, an Integer for types 1 to 3, and a Pair or null for the QR report.
 * onPostExecute casts that value back through the same switch, so a new branch must keep both
 * switches in step. target is cast to whatever activity, presenter or Context each branch expects.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Pair;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Moment;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.me.NoticeTimeListActivity;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.QRCodeResultActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;

// taskType selects which screen's request this task runs; target is that screen or its presenter
public final class BackgroundTask2 extends AsyncTask {

    /**
     * Values 0 to 4 pick fixed requests; any other value falls to the default branch, which syncs
     * pinned chatrooms and needs target to be a Context.
     */
    public final int taskType;
    public final Object target;

    public BackgroundTask2(Object target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        Pair result = null;
        boolean success = true;
        // defaultStatus becomes the QR status when the server answers with a non-zero error, so in
        // that case case 4 never reads the response body.
        int defaultStatus = 0;
        Object target = this.target;
        switch (this.taskType) {
            case 0: {
                CreateTimelineActivity activity = (CreateTimelineActivity) target;
                AppPreferences.getInstance(activity).getClass();
                String uid = AppPreferences.getUid();
                Moment timeline = activity.timeline;
                // The author is created on demand so the uid can be written into it; an existing
                // author is reused and only its userId is overwritten.
                if (timeline.author == null) {
                    timeline.author = new Buddy();
                }
                Moment moment = activity.timeline;
                // Every stored moment is stamped as unlocked, kind 1 and owned by the current user
                // before storeMoment persists it; the value returned is the Boolean that
                // onPostExecute reads as sent.
                moment.author.userId = uid;
                moment.isLocked = false;
                moment.kind = 1;
                int defaultLogIndex = CreateTimelineActivity.LOG_INDEX;
                Logger2.log("CreateTimelineActivity", "mTimeline media count " + activity.timeline.photos.size());
                return activity.chatDatabase.storeMoment(activity.timeline);
            }
            case 1: {
                GroupChatInfoActivity activity = (GroupChatInfoActivity) target;
                return activity.userApi.leaveGroupChatRoom(activity.groupId);
            }
            case 2: {
                ((AccountSwitchPresenter) target).helper.getClass();
                return AccountHelper.getUnreadCount();
            }
            case 3: {
                NoticeTimeListActivity activity = (NoticeTimeListActivity) target;
                return WebServerIF.getInstance2(activity).setNoticeMethod(6, activity.noticeStore.toJsonString());
            }
            case 4: {
                // The scan text is expected as the first execute argument.
                WebServerIF serverApi = WebServerIF.getInstance2((QRCodeResultActivity) target);
                String scanResult = (String) params[0];
                // If buildAuthParams returns null the request is skipped and result stays null,
                // which onPostExecute turns into the fallback fragment.
                LinkedHashMap authParams = serverApi.buildAuthParams();
                if (authParams != null) {
                    JsonObject response = RetrofitUtil.execute("report_qrcode",
                            RetrofitUtil.createBizApi(false).reportQrcode(authParams, scanResult));
                    int errNo = JsonHelper.parseErrNo(response);
                    // The body's success field is read only when errNo is 0, and it is -1 when
                    // absent; for example, errNo 0 with success 1 gives Pair(1, 0), the only pair
                    // that leads to the success fragment, while errNo 5 gives Pair(0, 5).
                    int status = errNo == 0
                            ? JsonUtils.getInt(-1, JsonHelper.getBodyObject(response, "report_qrcode"), "success")
                            : defaultStatus;
                    result = new Pair<>(status, errNo);
                }
                return result;
            }
            default: {
                WebServerIF serverApi = WebServerIF.getInstance2((Context) target);
                // Without auth params the sync reports failure and nothing is saved.
                LinkedHashMap authParams = serverApi.buildAuthParams();
                if (authParams != null) {
                    JsonObject response = RetrofitUtil.execute("get_pin_chatroom_list",
                            RetrofitUtil.createBizApi(false).getPinChatroomList(authParams));
                    int errNo = JsonHelper.parseErrNo(response);
                    ArrayList pinnedTargets = new ArrayList<>();
                    if (errNo == 0) {
                        JsonArray chatrooms = JsonUtils.getArray(
                                JsonHelper.getBodyObject(response, "get_pin_chatroom_list"), "pinned_chatrooms");
                        // If the body lacks pinned_chatrooms, an empty list is still passed to
                        // savePinnedTargets.
                        if (chatrooms != null) {
                            for (int index = 0; index < chatrooms.size(); index++) {
                                JsonObject chatroom = JsonUtils.getObject(index, chatrooms);
                                // Missing fields fall back to a null chatroom id and an is_group
                                // of 0, so each array entry yields one pair even when it is
                                // incomplete.
                                String chatroomId = JsonUtils.getString(chatroom, "chatroom_id", null);
                                Integer isGroup = JsonUtils.getInt(0, chatroom, "is_group");
                                pinnedTargets.add(new Pair(chatroomId, isGroup));
                            }
                        }
                        // Pins are saved only when the server returned error 0; a non-zero error
                        // leaves them untouched and returns false.
                        serverApi.accountManager.savePinnedTargets(pinnedTargets, true);
                    } else {
                        success = false;
                    }
                } else {
                    success = false;
                }
                return success;
            }
        }
    }

    @Override
    public void onPreExecute() {
        switch (this.taskType) {
            // Only the moment branch marks the activity busy here; its onPostExecute branch clears
            // isSending again before anything else.
            case 0:
                ((CreateTimelineActivity) this.target).isSending = true;
                return;
            default:
                super.onPreExecute();
                return;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Object target = this.target;
        switch (this.taskType) {
            case 0: {
                Boolean sent = (Boolean) result;
                CreateTimelineActivity activity = (CreateTimelineActivity) target;
                activity.isSending = false;
                activity.progressDialog.dismiss();
                Analytics.getInstance().logEvent(activity, "03_002", null);
                // On success the saved moment is handed to the upload controller for its author,
                // and then the screen closes.
                if (sent) {
                    TimelineStatusController.getInstance(activity.timeline.author.userId).retryUpload(activity.timeline);
                    // intent_source defaults to 1 when absent. Any other value sends the local
                    // timeline id back as the result, while 1 opens StartActivity flagged as
                    // coming from a moment share.
                    if (activity.getIntent().getIntExtra("intent_source", 1) != 1) {
                        Intent intent = new Intent();
                        intent.putExtra("local_timeline_id", activity.timeline.localId);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    } else {
                        Intent intent = new Intent(activity, StartActivity.class);
                        intent.putExtra("intent_from_moment_share", true);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    ToastUtils.show(activity, R.string.operation_failed);
                }
                return;
            }
            case 1: {
                Integer errNo = (Integer) result;
                GroupChatInfoActivity activity = (GroupChatInfoActivity) target;
                activity.loadingDialog.dismiss();
                // On error 0 the activity finishes with quit_or_disband set to true in its result;
                // any other code keeps the screen open and shows a toast.
                if (errNo.intValue() == 0) {
                    Activity selectContacts = SelectContactsActivity.instance;
                    (selectContacts == null ? new SelectContactsActivity() : selectContacts).finish();
                    Intent intent = new Intent();
                    intent.putExtra("quit_or_disband", true);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    ToastUtils.show(activity, R.string.operation_failed);
                }
                return;
            }
            case 2: {
                Integer unreadCount = (Integer) result;
                super.onPostExecute(unreadCount);
                // The presenter's view is cast to MeFragment, so this branch works only when the
                // presenter drives that fragment.
                ChatListCallbackBase view = ((AccountSwitchPresenter) target).view;
                int count = unreadCount;
                ((MeFragment) view).updateUnreadCount(count);
                return;
            }
            case 3: {
                Integer errNo = (Integer) result;
                super.onPostExecute(errNo);
                NoticeTimeListActivity activity = (NoticeTimeListActivity) target;
                // The loading dialog closes before either outcome is shown.
                activity.loadingDialog.dismiss();
                if (errNo.intValue() == 0) {
                    activity.refreshViews();
                } else {
                    // A failed request inverts noticeStore.enabled. Success keeps the value and
                    // refreshes the views.
                    activity.noticeStore.enabled ^= true;
                    Toast.makeText(activity, R.string.operation_failed, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 4: {
                Pair statusPair = (Pair) result;
                QRCodeResultActivity activity = (QRCodeResultActivity) target;
                // Three cases fall back: no result because auth params were missing, an error code
                // that is absent or non-zero, and a status other than 1.
                if (statusPair == null) {
                    int defaultFragmentId = QRCodeResultActivity.DEFAULT_FRAGMENT_ID;
                    activity.showFallbackFragment();
                } else {
                    Integer errNo = (Integer) statusPair.second;
                    if (errNo == null || errNo.intValue() != 0) {
                        int defaultFragmentId = QRCodeResultActivity.DEFAULT_FRAGMENT_ID;
                        activity.showFallbackFragment();
                    } else {
                        Integer status = (Integer) statusPair.first;
                        if (status == null || status.intValue() != 1) {
                            int defaultFragmentId = QRCodeResultActivity.DEFAULT_FRAGMENT_ID;
                            activity.showFallbackFragment();
                        } else {
                            int defaultFragmentId = QRCodeResultActivity.DEFAULT_FRAGMENT_ID;
                            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                            Fragment fragment = new QrLoginSuccessFragment();
                            Bundle bundle = new Bundle();
                            // The fragment is given the activity's scanResult field rather than
                            // the string passed to execute.
                            bundle.putString("scan_result", activity.scanResult);
                            fragment.setArguments(bundle);
                            transaction.replace(R.id.fragment_wrap, fragment, null);
                            transaction.commit();
                        }
                    }
                }
                return;
            }
            default: {
                Boolean success = (Boolean) result;
                super.onPostExecute(success);
                // Only a completed sync notifies observers of chatmessage_latest_target; a failed
                // one triggers no notification.
                if (success) {
                    ChatDatabase.notifyChange2("chatmessage_latest_target", null);
                }
                return;
            }
        }
    }
}
