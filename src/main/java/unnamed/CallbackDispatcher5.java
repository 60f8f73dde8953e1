/*
 * Bundles many unrelated UI callbacks into one class that implements several listener and callback
 * interfaces. Each instance is built with a target object and an integer kind. accept, onRefresh,
 * release and onItemLongClick switch on the kind to pick a branch and cast the target to the type
 * that branch expects. The other interface methods ignore the kind and always cast the target to
 * one fixed type. A kind paired with a target of another type therefore fails with
 * ClassCastException at the cast, so callers must keep each kind and target in step.
 */
package unnamed;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import org.weldabex.api.Album;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.Moment;
import org.weldabex.api.WebServerIF;
import org.weldabex.api.model.json.ExtCard;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.common.search.SearchResultAdapter;
import org.garrorio.wowtalkbiz.contacts.ContactsAdapter;
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.ActionSheetActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsSearchActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.BaseSectionAdapter;
import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReceivedFragment;
import org.garrorio.wowtalkbiz.me.FavMsgListActivity;
import org.garrorio.wowtalkbiz.me.FavMsgOfSearchActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.model.OGPData;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkHistoryActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileAdapter;
import org.garrorio.wowtalkbiz.ui.ContactInfoActivity;
import org.garrorio.wowtalkbiz.ui.TaskForwardActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskStatusSelectedListActivity;
import org.garrorio.wowtalkbiz.wow.task.ReloadTaskRunnable;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditViewModel;
import org.garrorio.wowtalkbiz.wow.timeline.ShareRangeSelectActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineAdapter;

/**
 * Shared callback holder: {@code kind} selects which captured callback a method runs for {@code target}.
 */
public final class CallbackDispatcher5 implements Releasable, OnItemClickListener, Consumer, SwipeRefreshLayout.OnRefreshListener, Callable3, ViewTextHelper.EllipsizeCallback, ContactsAdapter.ContactClickListener, OnItemLongClickListener, ItemChildClickListener, ImageLoadRequest.Transformer, MethodChannel.MethodCallHandler, org.weldabex.api.FileTransferListener.ResultCallback, TimelineAdapter.EmptyMarker {
    /**
     * Branch selector read only by accept, onRefresh, release and onItemLongClick. Any value
     * without its own case falls through to that method's default branch, so an unknown kind is
     * never rejected.
     */
    public final int kind;
    /**
     * Receiver of every callback, stored without a type. Each branch casts it on entry, so its
     * runtime class must match the branch that the kind or method selects.
     */
    public final Object target;

    /**
     * The target comes first and the kind second, and neither is checked here. A wrong pairing
     * only shows up when a callback fires.
     */
    public CallbackDispatcher5(Object object, int n2) {
        this.kind = n2;
        this.target = object;
    }

    /**
     * Kinds 2, 8 and 9 have their own branches. Every other kind takes param as a List of file
     * paths for a TaskForwardActivity.
     */
    @Override
    public void accept(Object param) {
        // Only kinds 2, 8 and 9 return early. Any other kind reaches the TaskForwardActivity code
        // after the switch.
        switch (this.kind) {
            case 2: {
                // For kind 2, param must be a Pair of an Integer and an Album. The presenter's
                // viewCallback must be an AlbumActivity, which receives both values through
                // loadAlbumResult.
                Pair pair = (Pair)param;
                MediaUploadPresenter mediaUploadPresenter = (MediaUploadPresenter)this.target;
                int n3 = (Integer)pair.first;
                Album album = (Album)pair.second;
                ((AlbumActivity)mediaUploadPresenter.viewCallback).loadAlbumResult(n3, album);
                return;
            }
            case 8: {
                DailyMineFragment reportPage = (DailyMineFragment)this.target;
                Integer n2 = (Integer)param;
                // The Integer rides as the message object under code 7. The fragment's uiHandler
                // handles it on that handler's own thread, not inside this call.
                reportPage.uiHandler.sendMessage(reportPage.uiHandler.obtainMessage(7, (Object)n2));
                return;
            }
            case 9: {
                DailyReceivedFragment dailyReceivedFragment = (DailyReceivedFragment)this.target;
                // For kind 9, param is a Pair of an Integer and an ArrayList of reports, and
                // either may be null.
                Pair reportList = (Pair)param;
                Integer n2 = (Integer)reportList.first;
                ArrayList arrayList = (ArrayList) reportList.second;
                // A non-empty list is appended to dailyList. A null or empty list sets noMoreData
                // and refreshes the adapter.
                if (arrayList != null && arrayList.size() > 0) {
                    dailyReceivedFragment.dailyList.addAll(arrayList);
                } else {
                    dailyReceivedFragment.noMoreData = true;
                    dailyReceivedFragment.refreshAdapter();
                }
                // A list shorter than 100 also triggers a refresh. With 40 reports, they are
                // appended and then refreshed once. An empty list is refreshed twice, once above
                // and once here, because 0 < 100. A null list is refreshed only once, in the else
                // branch.
                if (arrayList != null && 100 > arrayList.size()) {
                    dailyReceivedFragment.refreshAdapter();
                }
                // Message code 0 with the Integer is posted on every path, including a null or
                // empty list.
                dailyReceivedFragment.uiHandler.sendMessage(dailyReceivedFragment.uiHandler.obtainMessage(0, (Object)n2));
                return;
            }
        }
        // Default branch: param must be a List of file paths. The toaster is dismissed before the
        // paths are appended to the activity's filePaths.
        List list = (List)param;
        TaskForwardActivity taskForwardActivity = (TaskForwardActivity)this.target;
        taskForwardActivity.toaster.dismiss();
        taskForwardActivity.filePaths.addAll(list);
    }

    @Override
    public void onRefresh() {
        // Kinds 4 and 21 have their own branches. Every other kind treats the target as a
        // PushToTalkHistoryActivity.
        switch (this.kind) {
            case 4: {
                AppointmentListActivity appointmentListActivity = (AppointmentListActivity)this.target;
                // mBinding and mPresenter are checked before use. An unset one throws instead of
                // returning, so refresh cannot run before the activity has set up both fields.
                if (appointmentListActivity.mBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // The spinner is switched on here before the reload is requested.
                appointmentListActivity.mBinding.swipeRefresh.setRefreshing(true);
                if (appointmentListActivity.mPresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
                    throw null;
                }
                // The first argument is true only when tabPosition is 1. The other arguments are
                // fixed as false, 0L, 0L and null, and the activity's current filter is passed
                // last.
                appointmentListActivity.mPresenter.loadAppointments(appointmentListActivity.tabPosition == 1, false, 0L, 0L, null, appointmentListActivity.filter);
                return;
            }
            case 21: {
                NewTaskStatusSelectedListActivity newTaskStatusSelectedListActivity = (NewTaskStatusSelectedListActivity)this.target;
                // The reload runs on the parallel executor, so onRefresh returns at once. This
                // branch leaves the refresh spinner as it is.
                AppExecutors.parallelExecutor.execute(new ReloadTaskRunnable(newTaskStatusSelectedListActivity.viewModel));
                return;
            }
        }
        PushToTalkHistoryActivity pushToTalkHistoryActivity = (PushToTalkHistoryActivity)this.target;
        // lastIndex is reset to 0 before DispatchRunnable11 with kind 21 is queued on the IO
        // executor. The queued work therefore sees the reset value.
        pushToTalkHistoryActivity.lastIndex = 0;
        AppExecutors.ioExecutor.execute(new DispatchRunnable11(pushToTalkHistoryActivity, 21));
    }

    @Override
    public void onResult(int n2) {
        // Ignores the kind. The target must be a TaskEditViewModel, and n2 is the result code of a
        // file transfer, where 0 means success.
        TaskEditViewModel taskEditViewModel = (TaskEditViewModel)this.target;
        if (n2 == 0) {
            long l2 = taskEditViewModel.taskId;
            // On success, the task's files are synced using the stored taskId. The view is then
            // refreshed.
            taskEditViewModel.fileManager.syncTask(taskEditViewModel.context, l2);
            taskEditViewModel.refreshView();
            // The view model's callback must be a TaskEditActivity. runOnUiThread makes
            // TaskSavedRunnable run on the main thread with the task id and true.
            TaskEditActivity taskEditActivity = (TaskEditActivity)taskEditViewModel.callback;
            taskEditActivity.runOnUiThread(new TaskSavedRunnable(taskEditActivity, l2, true));
        } else {
            taskEditViewModel.refreshView();
            // On any non-zero code, the view is refreshed and showError is called with that code.
            taskEditViewModel.showError(n2);
        }
        // saving is cleared after either branch has finished.
        taskEditViewModel.saving = false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int n2) {
        // Ignores the kind. It opens AlbumActivity for the album at the clicked position, passing
        // the group flag, target uid and both permission values from the list activity.
        AlbumListActivity albumListActivity = (AlbumListActivity)this.target;
        AlbumActivity.start(albumListActivity, albumListActivity.adapter.l_2.get(n2).albumId, albumListActivity.isGroup, albumListActivity.targetUid, albumListActivity.operatePermission, albumListActivity.canOperate);
    }

    @Override
    public void onMethodCall(MethodCall multiPurposeHolder, MethodChannel.Result methodResultAdapter) {
        try {
            MyFlutterActivity myFlutterActivity = (MyFlutterActivity)this.target;
            // The result is stored as pendingResult before any dispatch, so it always refers to
            // the latest call. selectMember, selectDepartment, finish and openLink send no reply
            // in this method.
            myFlutterActivity.pendingResult = methodResultAdapter;
            // The method name is matched by a chain of equals checks. A name that matches none of
            // them is logged and answered with notImplemented.
            String string2 = multiPurposeHolder.method;
            Logger2.info("MyFlutterActivity", string2);
            if (string2.equals("getMyProfile")) {
                ChatDatabase chatDatabase = myFlutterActivity.mDb;
                if (chatDatabase == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDb");
                    throw null;
                }
                // Looks up the current user by the stored uid. The profile JSON gains a "password"
                // field. A missing record is answered with the UNAVAILABLE error.
                Buddy buddy = chatDatabase.getBuddy(AppPreferences.getUid());
                if (buddy != null) {
                    JSONObject jsonBuilder = myFlutterActivity.buddyToMap(buddy);
                    jsonBuilder.put("password", AppPreferences.getWebPassword());
                    methodResultAdapter.success(jsonBuilder.toString());
                } else {
                    methodResultAdapter.error("UNAVAILABLE", "profile  not available.", null);
                }
            } else if (string2.equals("getUserProfile")) {
                // A null uid argument is answered with the UNAVAILABLE error. No database lookup
                // is made in that case.
                String string3 = (String)multiPurposeHolder.argument("uid");
                if (string3 != null) {
                    ChatDatabase chatDatabase = myFlutterActivity.mDb;
                    if (chatDatabase == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDb");
                        throw null;
                    }
                    Buddy buddy = chatDatabase.getBuddy(string3);
                    if (buddy != null) {
                        // The name is replaced only when all three checks are false: the buddy is
                        // not visible to the user, the no-partition flag is off and the
                        // limited-member flag is off.
                        boolean bl2 = buddy.isVisibleToMe(myFlutterActivity);
                        boolean bl3 = AppPreferences.isShowLimitGroupMember();
                        boolean bl4 = AppPreferences.defaultPrefs.getBoolean("thanks_letter_no_partition", false);
                        // Hide the name of a member the current user is not allowed to see.
                        if (!bl2 && !bl4 && !bl3) {
                            buddy.nickname = myFlutterActivity.getString(R.string.message_sender_invisible);
                        }
                        methodResultAdapter.success(myFlutterActivity.buddyToMap(buddy).toString());
                    } else if (!AppPreferences.isStructureLimitOn()) {
                        Buddy buddy7 = new Buddy(string3);
                        buddy7.notInLocalDb = true;
                        methodResultAdapter.success(myFlutterActivity.buddyToMap(buddy7).toString());
                    } else {
                        Buddy buddy6 = new Buddy(string3);
                        buddy6.nickname = myFlutterActivity.getString(R.string.message_sender_invisible);
                        methodResultAdapter.success(myFlutterActivity.buddyToMap(buddy6).toString());
                    }
                } else {
                    methodResultAdapter.error("UNAVAILABLE", "profile  not available.", null);
                }
            } else if (string2.equals("getCompanyInfo")) {
                String string4 = AppPreferences.getCompanyId();
                String string5 = AppPreferences.getCompanyName();
                JSONObject jsonBuilder = new JSONObject();
                jsonBuilder.put("company_id", string4.toLowerCase(Locale.ROOT));
                jsonBuilder.put("company_name", string5);
                methodResultAdapter.success(jsonBuilder.toString());
            } else if (string2.equals("getCompanySetting")) {
                // Builds one JSON object from stored preference values. The Flutter side receives
                // it as a string.
                JSONObject jsonBuilder = new JSONObject();
                jsonBuilder.put("web_domain", AppPreferences.getWebDomain());
                jsonBuilder.put("access_key", AppPreferences.defaultPrefs.getString("SQS_access_key", null));
                jsonBuilder.put("secret_key", AppPreferences.defaultPrefs.getString("SQS_secret_key", null));
                // Session-token mode applies only when the flag both exists and is set. Those
                // three values are read with an empty-string default and passed through
                // decryptString. Otherwise, the plain S3 uid and password getters are used.
                if (AppPreferences.hasS3UseSessionToken() && AppPreferences.isS3UseSessionToken()) {
                    jsonBuilder.put("s3_access_key", AppPreferences.decryptString(AppPreferences.defaultPrefs.getString("s3_access_key_id", "")));
                    jsonBuilder.put("s3_secret_key", AppPreferences.decryptString(AppPreferences.defaultPrefs.getString("s3_secret_access_key", "")));
                    jsonBuilder.put("s3_session_token", AppPreferences.decryptString(AppPreferences.defaultPrefs.getString("s3_session_token", "")));
                } else {
                    jsonBuilder.put("s3_access_key", AppPreferences.getS3Uid());
                    jsonBuilder.put("s3_secret_key", AppPreferences.getS3Password());
                }
                // Both point flags are sent as the strings "1" or "0", not as JSON booleans.
                String string11 = AppPreferences.defaultPrefs.getBoolean("thanks_point_flag", false) ? "1" : "0";
                jsonBuilder.put("use_thanks_point_flag", string11);
                String string12 = AppPreferences.defaultPrefs.getBoolean("thanks_fee_point_flag", false) ? "1" : "0";
                jsonBuilder.put("use_thanks_fee_point_flag", string12);
                Context context = WeldaBexApplication.instance;
                // getPackageInfo can throw NameNotFoundException, a checked exception. The catch
                // at the end of the method rethrows it unchanged.
                jsonBuilder.put("app_ver", String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode));
                methodResultAdapter.success(jsonBuilder.toString());
            } else if (string2.equals("selectMember")) {
                // Opens contact selection in mode 1. The flag without partition restriction is
                // added only when the no-partition preference is on. The current uid is passed in
                // hidden_member_ids, and the request code is requestPickBuddy.
                Intent intent = new Intent();
                intent.setClass(myFlutterActivity, SelectContactsActivity.class);
                intent.putExtra("contacts_select_mode", 1);
                if (AppPreferences.defaultPrefs.getBoolean("thanks_letter_no_partition", false)) {
                    intent.putExtra("member_without_partition_restriction", true);
                }
                ArrayList<Object> arrayList = new ArrayList<>();
                arrayList.add(AppPreferences.getUid());
                intent.putExtra("hidden_member_ids", arrayList);
                myFlutterActivity.startActivityForResult(intent, myFlutterActivity.requestPickBuddy);
            } else if (string2.equals("selectDepartment")) {
                ArrayList<Object> arrayList7 = (ArrayList)multiPurposeHolder.argument("range");
                // A missing range argument becomes an empty list, so limited_deps is always
                // present in the intent.
                ArrayList<Object> arrayList11 = arrayList7 == null ? new ArrayList<>() : arrayList7;
                Intent intent = new Intent();
                intent.setClass(myFlutterActivity, ShareRangeSelectActivity.class);
                intent.putExtra("limited_deps", arrayList11);
                myFlutterActivity.startActivityForResult(intent, myFlutterActivity.requestShareRange);
            } else if (string2.equals("finish")) {
                myFlutterActivity.finish();
            } else if (string2.equals("showCustomToast")) {
                String string22 = (String)multiPurposeHolder.argument("msg");
                Integer n5 = (Integer)multiPurposeHolder.argument("type");
                Logger2.info("MyFlutterActivity", "msg = " + string22 + "  type = " + n5);
                // Type 0 shows the success icon, singleValue the fail icon and doubleValue the
                // warning icon. Because 0 is tested first, it wins even if singleValue equals 0. A
                // null type or any other value shows nothing, but the call still answers true.
                if (n5 == null || n5 != 0) {
                    if (n5 == null || n5 != myFlutterActivity.singleValue) {
                        if (n5 != null && n5 == myFlutterActivity.doubleValue) {
                            ToastUtils.showIconToast(myFlutterActivity, DrawableResourceIds.icon_28_warning, string22, false);
                        }
                    } else {
                        ToastUtils.showIconToast(myFlutterActivity, DrawableResourceIds.icon_28_fail, string22, false);
                    }
                } else {
                    ToastUtils.showIconToast(myFlutterActivity, DrawableResourceIds.icon_28_success, string22, false);
                }
                methodResultAdapter.success(true);
            } else if (string2.equals("checkNetworkConnection")) {
                methodResultAdapter.success(NetworkUtils.isNetworkConnected(myFlutterActivity));
            } else if (string2.equals("isVisibleToMe")) {
                // With the no-partition preference on, the answer is always true. Otherwise the
                // buddy is read through ChatDatabase.getInstance rather than mDb, and an unknown
                // uid answers false.
                if (AppPreferences.defaultPrefs.getBoolean("thanks_letter_no_partition", false)) {
                    methodResultAdapter.success(true);
                } else {
                    String string23 = (String)multiPurposeHolder.argument("uid");
                    Buddy buddy = ChatDatabase.getInstance(myFlutterActivity).getBuddy(string23);
                    methodResultAdapter.success(buddy != null ? buddy.isVisibleToMe(myFlutterActivity) : false);
                }
            } else if (string2.equals("isOrganizationVisible")) {
                AppPreferences.getInstance().getClass();
                // Answers true when the structure limit is off.
                methodResultAdapter.success(!AppPreferences.isStructureLimitOn());
            } else if (string2.equals("isLimitedMemberShow")) {
                AppPreferences.getInstance().getClass();
                methodResultAdapter.success(AppPreferences.isShowLimitGroupMember());
            } else if (string2.equals("showMemberProfile")) {
                String string24 = (String)multiPurposeHolder.argument("uid");
                // A null uid answers true without opening anything.
                if (string24 == null) {
                    methodResultAdapter.success(true);
                    return;
                }
                ChatDatabase chatDatabase = myFlutterActivity.mDb;
                if (chatDatabase == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDb");
                    throw null;
                }
                Buddy buddy = chatDatabase.getBuddy(string24);
                // False means the buddy is missing or not visible to the user. A visible buddy
                // that fails the second check, isVisibleTo with false, still answers true without
                // opening the profile. Only a buddy that passes both checks opens
                // ContactInfoActivity in mode 1.
                if (buddy != null && buddy.isVisibleToMe(myFlutterActivity)) {
                    ChatDatabase chatDatabase2 = myFlutterActivity.mDb;
                    if (chatDatabase2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mDb");
                        throw null;
                    }
                    Buddy buddy9 = chatDatabase2.getBuddy(string24);
                    if (buddy9 == null || !buddy9.isVisibleTo(myFlutterActivity, false)) {
                        methodResultAdapter.success(true);
                        return;
                    }
                    ContactInfoActivity.launchContactInfo(myFlutterActivity, string24, 1);
                    methodResultAdapter.success(true);
                } else {
                    methodResultAdapter.success(false);
                }
            } else if (string2.equals("getVisibleDepartments")) {
                ChatDatabase chatDatabase = myFlutterActivity.mDb;
                if (chatDatabase == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDb");
                    throw null;
                }
                // The department list is reduced to one root by DeptTreeBuilder.findRoot. That
                // root is then serialized with Gson.
                GroupChatRoom groupChatRoom = DeptTreeBuilder.findRoot(myFlutterActivity, chatDatabase.getDepartments());
                methodResultAdapter.success(new Gson().toJson(groupChatRoom));
            } else if (string2.equals("getLetterIdForDetail")) {
                methodResultAdapter.success(myFlutterActivity.letterId);
            } else if (string2.equals("openLink")) {
                // The url argument is parsed and opened. No reply is sent for this method.
                DeviceUtils.openWebPage(myFlutterActivity, Uri.parse((String)multiPurposeHolder.argument("url")));
            } else if (string2.equals("getBotConfig")) {
                HashMap<String, String> hashMap = BuddyBots.getBotConfig(myFlutterActivity, myFlutterActivity.targetId);
                // A null map gives an empty name. A map without "agentName" gives null, and
                // org.json's put with a null value removes the key, so agent_name is then absent
                // from the reply.
                String string30 = hashMap != null ? hashMap.get("agentName") : "";
                JSONObject jsonBuilder = new JSONObject();
                jsonBuilder.put("agent_name", string30);
                methodResultAdapter.success(jsonBuilder.toString());
            } else if (string2.equals("isThanksLetterNoPartitionEnable")) {
                methodResultAdapter.success(AppPreferences.defaultPrefs.getBoolean("thanks_letter_no_partition", false));
            } else {
                Logger2.info("MyFlutterActivity:", "notImplemented");
                methodResultAdapter.notImplemented();
            }
        } catch (Throwable throwable) {
            // Any Throwable, checked ones such as JSONException included, leaves through rethrow
            // unchanged. rethrow never returns; the throw keyword only lets this line end the
            // method.
            throw CallbackDispatcher5.rethrow(throwable);
        }
    }

    @Override
    public void release() {
        // Kinds 0 and 13 have their own branches. Any other kind treats the target as a
        // SearchActivity and loads more results.
        switch (this.kind) {
            case 0: {
                AlbumActivity albumActivity = (AlbumActivity)this.target;
                // Pages hold 10 logs and are numbered from 1. With 25 logs loaded, 25 / 10 + 1
                // asks for page 3.
                int n2 = albumActivity.logAdapter.l_2.size() / 10 + 1;
                albumActivity.presenter.loadPage(n2, albumActivity.albumId);
                return;
            }
            case 13: {
                FavMsgOfSearchActivity favMsgOfSearchActivity = (FavMsgOfSearchActivity)this.target;
                FavoriteMsgViewModel favoriteMsgViewModel = favMsgOfSearchActivity.viewModel;
                // Fails fast if viewModel is unset. It then loads more favorites of every type,
                // passing the activity's share flag.
                if (favoriteMsgViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                boolean bl = favMsgOfSearchActivity.isToShare;
                favoriteMsgViewModel.loadMoreFavorites(FavoriteType.ALL, bl);
                return;
            }
        }
        SearchActivity searchActivity = (SearchActivity)this.target;
        if (searchActivity.searchParams.resultType == SearchResultType.CONTACT) {
            // This branch runs only when the result type is CONTACT and external contact search is
            // enabled. All other cases continue below.
            if (AppPreferences.isExternalContactSearchEnabled()) {
                Logger2.info("SearchActivity", "load more external-contact...");
                SearchFilter searchFilter = searchActivity.searchParams.contactFilter;
                List<SearchResultAdapter.ResultItem> list = searchActivity.resultAdapter.l_2;
                int n2 = 0;
                // Offset of the external contacts already shown: count from the first one to the end.
                if (!list.isEmpty()) {
                    int n3 = list.size();
                    for (int n4 = 0; n4 < n3; n4++) {
                        SearchResult searchResult = list.get(n4).result;
                        if (searchResult.type == SearchResultType.CONTACT && searchResult.data instanceof ExtCard) {
                            // The first external card found marks where they start, and the
                            // distance to the end becomes the offset. With 12 results and the
                            // first ExtCard at index 7, the offset is 5. With no ExtCard, or an
                            // empty list, it stays 0.
                            n2 = n3 - n4;
                            break;
                        }
                    }
                }
                Logger2.log("SearchActivity", "#getExContactStartNumber, number = " + n2);
                searchFilter.offset = n2;
                // The return skips the timeline code and the second search below.
                searchActivity.viewModel.search(searchActivity.searchParams);
                return;
            }
        }
        SearchResultType category = searchActivity.searchParams.resultType;
        SearchResultType timeline = SearchResultType.TIMELINE;
        // For timeline searches, the offset is the serverId of the item returned by getFromEnd(1,
        // list) when that item is a timeline result. With an empty list or any other type, the
        // offset is 0.
        if (category == timeline) {
            Logger2.info("SearchActivity", "load more timeline...");
            ScopeFilter searchFilter2 = searchActivity.searchParams.scopeFilter;
            List<SearchResultAdapter.ResultItem> list = searchActivity.resultAdapter.l_2;
            SearchResult searchResult2;
            long l2;
            if (!list.isEmpty() && (searchResult2 = ((SearchResultAdapter.ResultItem)ChannelBindingHelpers.getFromEnd(1, list)).result).type == timeline) {
                l2 = ((Moment)searchResult2.data).serverId;
            } else {
                l2 = 0L;
            }
            searchFilter2.offset = l2;
        }
        // Reached by a timeline search, a contact search without external search, or any other
        // result type. Non-timeline types search with their parameters unchanged.
        searchActivity.viewModel.search(searchActivity.searchParams);
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int n2) {
        switch (this.kind) {
            case 11: {
                DriveActivity driveActivity = (DriveActivity)this.target;
                // While forwarding, false is returned so the long click is not consumed and
                // nothing is shown.
                if (driveActivity.forwardFlag) {
                    return false;
                }
                IndexPathSectionEntity sectionEntry = (IndexPathSectionEntity)baseQuickAdapter.P(n2);
                // Header rows, and rows whose indexPath yields no item, still return true. The
                // press is consumed without any action.
                if (sectionEntry.isHeader()) {
                    return true;
                }
                BaseSectionAdapter baseSectionAdapter = driveActivity.driveAdapter;
                GoogleAppsItem googleAppsItem = (GoogleAppsItem)baseSectionAdapter.getChildItem(sectionEntry.indexPath.first, sectionEntry.indexPath.second);
                if (googleAppsItem == null) {
                    return true;
                }
                // The chosen item is stored on the activity before the board is built. The share
                // listener receives the activity and the board, and the cancel listener receives
                // the board.
                driveActivity.driveData = googleAppsItem;
                BottomButtonBoard bottomButtonBoard = new BottomButtonBoard(driveActivity);
                bottomButtonBoard.addButton(0, driveActivity.getString(R.string.ga_share), 2, new MultiActionClickListener3(4, driveActivity, bottomButtonBoard));
                bottomButtonBoard.addButton(0, driveActivity.getString(R.string.cancel), 2, new ClickDispatcher2(bottomButtonBoard, 14));
                bottomButtonBoard.show();
                return true;
            }
        }
        // Default branch, with no forwarding check. The chosen item is kept in result3, and an
        // action sheet with one "Share" label opens under request code 1010.
        GoogleAppsSearchActivity googleAppsSearchActivity = (GoogleAppsSearchActivity)this.target;
        IndexPathSectionEntity sectionEntry = (IndexPathSectionEntity)baseQuickAdapter.P(n2);
        if (sectionEntry.isHeader()) {
            return true;
        }
        BaseSectionAdapter baseSectionAdapter = googleAppsSearchActivity.adapter;
        GoogleAppsItem googleAppsItem = (GoogleAppsItem)baseSectionAdapter.getChildItem(sectionEntry.indexPath.first, sectionEntry.indexPath.second);
        if (googleAppsItem == null) {
            return true;
        }
        googleAppsSearchActivity.result3 = googleAppsItem;
        String[] stringArray = new String[]{"Share"};
        String string2 = googleAppsItem.title;
        String cancelString = googleAppsSearchActivity.getString(R.string.cancel);
        Intent intent = new Intent(googleAppsSearchActivity, ActionSheetActivity.class);
        // The two flags open the sheet without a transition animation and keep it out of the back
        // stack once it is left.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // The title and the cancel label are added only when non-null. The labels array is always
        // sent.
        if (string2 != null) {
            intent.putExtra("message", string2);
        }
        intent.putExtra("labels", stringArray);
        if (cancelString != null) {
            intent.putExtra("label_cancel", cancelString);
        }
        googleAppsSearchActivity.startActivityForResult(intent, 1010);
        return true;
    }

    @Override
    public void onTextEllipsized(TextView textView, String string2) {
        ChatRemoteFileAdapter chatRemoteFileAdapter = (ChatRemoteFileAdapter)this.target;
        // Called with the text that remains after ellipsizing. It re-highlights the adapter's
        // current keyword within that shorter string.
        textView.setText(SearchHighlighter.buildHighlightedText(chatRemoteFileAdapter.getKeyWord(), string2));
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int n2) {
        String string2 = "FavMsgListActivity";
        FavMsgListActivity favMsgListActivity = (FavMsgListActivity)this.target;
        // The view is disabled for 800 before any checks run. Taps that end up ignored still block
        // the view for that time.
        ViewTextHelper.disableViewTemporarily(800, view);
        // Items without an entity or without a message are logged and skipped.
        FavoriteMsgEntity favoriteMsgEntity = (FavoriteMsgEntity)baseQuickAdapter.P(n2);
        if (favoriteMsgEntity == null) {
            Logger2.warn(string2, "#onItemChildClick, item is null");
            return;
        }
        ChatMessage3 chatMessage2 = favoriteMsgEntity.message;
        if (chatMessage2 == null) {
            Logger2.warn("FavMsgListActivity", "#onItemChildClick, item.message is null");
            return;
        }
        int id = view.getId();
        // Only the location, link-preview and share areas react. Clicks on any other child id do
        // nothing.
        if (id == R.id.locationLayout) {
            String messageContent = chatMessage2.content;
            // viewModel is checked even though the opener calls are static. An unset viewModel
            // still throws before anything opens.
            if (favMsgListActivity.viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            FavoriteMsgViewModel.openLocationMessage(favMsgListActivity, messageContent, favMsgListActivity);
        } else if (id == R.id.ogpLayout) {
            OGPData oGPData = chatMessage2.ogpData;
            if (favMsgListActivity.viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            FavoriteMsgViewModel.openLink(favMsgListActivity, oGPData);
        } else if (id == R.id.shareLayout) {
            MessageBox messageBox = favMsgListActivity.msgBox;
            if (messageBox == null) {
                Intrinsics.throwUninitializedPropertyAccessException("msgBox");
                throw null;
            }
            // A progress box is shown before saving. The two callbacks passed to saveFavoriteFile
            // receive the activity, and the second also receives the message.
            messageBox.showProgress();
            FavoriteMsgViewModel favoriteMsgViewModel = favMsgListActivity.viewModel;
            if (favoriteMsgViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            favoriteMsgViewModel.saveFavoriteFile(chatMessage2, new ActivityActionDispatcher(favMsgListActivity, 1), new FavMsgForwardCallback(favMsgListActivity, chatMessage2, 0));
        }
    }

    @Override
    public void subscribe(CreateObservable.Emitter emitter) {
        // Ignores the target and the kind and runs on the subscribing thread. The first Pair value
        // acts as a status and the second as the unread count.
        Pair pair = WebServerIF.getInstance().getAppointmentUnreadCount();
        Integer n3 = (Integer)pair.first;
        int n2;
        // The count is used only when the status is 0. A null or other status gives -1. For
        // example, (0, 3) emits 3, while (0, -1) or a non-zero status emits nothing.
        if (n3 == null || n3 != 0) {
            n2 = -1;
        } else {
            n2 = ((Number)pair.second).intValue();
        }
        if (n2 >= 0) {
            emitter.onNext(n2);
        }
        // Completes on every path, whether or not a value was emitted.
        emitter.onComplete();
    }

    @Override
    public void onDownloaded(String string2) {
        MessageDetailAdapter messageDetailAdapter = (MessageDetailAdapter)this.target;
        // The text argument is ignored; only the adapter's rows are bound again.
        messageDetailAdapter.notifyDataSetChanged();
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is.
        // Callers let T be inferred as RuntimeException, so no throws clause is required.
        throw (T) thrown;
    }
}
