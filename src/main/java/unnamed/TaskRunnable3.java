/*
 * Dispatches one numbered job against one target object. The constructor stores the id and target,
 * and run switches on the id, casts the target to the type that case expects, and works on that
 * object's fields and methods. Many cases reload data from a database, helper or view model, write
 * it into the target, and then notify an adapter, post a handler message or change views. Several
 * cases read late-initialized fields and throw if those fields are still null, so run assumes the
 * target has already set them up. Cases share no state: each call reads only taskId and target.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.webkit.ClientCertRequest;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rennotia.blueparrottsdk.BPHeadsetImpl;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.enums.PopupPosition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.weldabex.api.Account;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.GroupChatRoom;
import org.weldabex.api.GroupMember;
import org.weldabex.api.Note;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.GroupVCallActivity;
import org.garrorio.wowtalkbiz.call.GroupVCallAdapter;
import org.garrorio.wowtalkbiz.call.PersonalCallActivity;
import org.garrorio.wowtalkbiz.contacts.ContactsFragment;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;
import org.garrorio.wowtalkbiz.login.DAccountLoginWebActivity;
import org.garrorio.wowtalkbiz.me.FavMsgActivity;
import org.garrorio.wowtalkbiz.me.MyInfoActivity;
import org.garrorio.wowtalkbiz.me.BuddyRefreshClickListener;
import org.garrorio.wowtalkbiz.sms.FavoriteMsgEntity;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.ui.ManageAccountsActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;
import org.garrorio.wowtalkbiz.ui.StampPackDownloadDetailActivity;
import org.garrorio.wowtalkbiz.ui.StampPackageSortActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;

/**
 * Runs one of many small jobs, chosen by taskId. The target is cast to whatever type the chosen
 * case expects, so a target that does not match its id fails with ClassCastException when run, not
 * when constructed. Any id outside 0 to 28, including negative ones, does nothing.
 */
public final class TaskRunnable3 implements Runnable
{
    /**
     * Selects the switch case in run. It is final, so one instance always performs the same job no
     * matter how many times it is run.
     */
    public final int taskId;
    /**
     * Read once per case and cast there. Cases that call checkNotNullParameter reject a null
     * target at once, and the other cases fail at their first field access on it.
     */
    public final Object target;

    /**
     * Both fields are final, so once construction finishes, another thread or executor that runs
     * this instance sees the same id and target.
     */
    public TaskRunnable3(final Object o, final int taskId) {
        this.taskId = taskId;
        this.target = o;
    }

    @Override
    public final void run() {
        // Ids 3, 4, 8 to 11, 21 and 23 also have no case, so they fall through and return without
        // doing anything.
        switch (this.taskId) {
            case 28: {
                // Login check, view model refresh and background service start happen on every
                // run. Only the member fetch below is guarded.
                final StartActivity startActivity = (StartActivity) this.target;
                Intrinsics.checkNotNullParameter(startActivity, "this$0");
                startActivity.checkLogin();
                startActivity.getViewModel().refresh();
                startActivity.startBackgroundService();
                if (!startActivity.membersFetched) {
                    final CompanyStructureViewModel viewModel = startActivity.getViewModel();
                    CoroutineLauncher.launch(ViewModelKt.getViewModelScope(viewModel), null, new FetchMembersJob(viewModel, null), 3);
                    // Set right after the launch call, whether or not the launched job later
                    // succeeds, so a second run on the same activity never launches the fetch
                    // again.
                    startActivity.membersFetched = true;
                }
                return;
            }
            case 27: {
                final StampPackageSortActivity activity = (StampPackageSortActivity)this.target;
                final ArrayList<StampPack> loaded = activity.apiHelper.getStampPackageList();
                final ArrayList<StampPack> stampPacks = activity.packages;
                // Clear runs only after the load on the line above has returned, so if that load
                // throws, the old contents stay. The list is refilled in place rather than
                // replaced, so every holder of this list object sees the new contents.
                stampPacks.clear();
                stampPacks.addAll(loaded);
                // Needed because the list was changed without going through the adapter. This call
                // redraws every row.
                activity.adapter.notifyDataSetChanged();
                return;
            }
            case 26: {
                final StampPackDownloadTask stampPackDownloadTask = (StampPackDownloadTask)this.target;
                final StampPack stampPack = stampPackDownloadTask.pack;
                Logger2.info("StampPackDownloadTask", "download stamp cover of " + stampPack.packId + "(is_not_colored)");
                // The download's outcome is reported through the task's downloadCallback. run
                // returns as soon as downloadCover returns. The false argument here is the one the
                // log line above tags as is_not_colored.
                stampPack.downloadCover(false, stampPackDownloadTask.downloadCallback);
                return;
            }
            case 25: {
                final StampPackDownloadDetailActivity activity = (StampPackDownloadDetailActivity)this.target;
                // The first follow-up runs inline on the calling thread and finishes before the
                // second one is created or scheduled.
                new DispatchRunnable15(activity, 25).run();
                final DispatchRunnable17 task = new DispatchRunnable17(activity, 19);
                // On the main thread, the follow-up task goes to the I/O executor. On any other
                // thread, it runs inline. Either way it never runs on the main thread. On the
                // main-thread path, finishIfPackRemoved below can run before that task has finished.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    ThreadPools.defaultExecutor.execute(task);
                }
                else {
                    task.run();
                }
                activity.finishIfPackRemoved();
                return;
            }
            case 24: {
                final SmsFragment smsFragment = (SmsFragment)this.target;
                Intrinsics.checkNotNullParameter(smsFragment, "this$0");
                // Each header is removed only while its flag says it is shown, and the flag is
                // cleared right after. A second run therefore removes nothing.
                if (smsFragment.pcLoginHeaderShown) {
                    final BaseQuickAdapter adapter = smsFragment.adapter;
                    // A null here means the fragment's late-initialized field was never set. The
                    // call throws with that field's name, and the throw null after it is never
                    // reached; it only ends the branch for the compiler. The same pattern recurs
                    // throughout the file.
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    final View pcLoginHeaderView = smsFragment.pcLoginHeaderView;
                    if (pcLoginHeaderView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mHeaderViewPCLogin");
                        throw null;
                    }
                    adapter.removeHeaderView(pcLoginHeaderView);
                    smsFragment.pcLoginHeaderShown = false;
                }
                if (smsFragment.bannerHeaderShown) {
                    final BaseQuickAdapter adapter = smsFragment.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    final View bannerHeaderView = smsFragment.bannerHeaderView;
                    if (bannerHeaderView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mHeaderViewBanner");
                        throw null;
                    }
                    adapter.removeHeaderView(bannerHeaderView);
                    smsFragment.bannerHeaderShown = false;
                }
                // Runs whether or not any header was removed, so every run ends by resetting the
                // banner and asking the view model for fresh conversations and unread counts.
                smsFragment.updateBanner(null);
                smsFragment.getViewModel().loadConversations();
                smsFragment.getViewModel().loadUnreadCounts();
                return;
            }
            case 22: {
                final PushToTalkActivity pushToTalkActivity = (PushToTalkActivity)this.target;
                Intrinsics.checkNotNullParameter(pushToTalkActivity, "this$0");
                pushToTalkActivity.refreshUi();
                return;
            }
            case 20: {
                final PickDeptAndGroupActivity pickDeptAndGroupActivity = (PickDeptAndGroupActivity)this.target;
                // The first room's type alone decides which mode the activity enters.
                final ArrayList chatrooms = ChatDatabase.getInstance(pickDeptAndGroupActivity).getConsultChatrooms(0);
                final ArrayList list = new ArrayList();
                // The size check keeps get(0) from throwing. An empty result goes to the else
                // branch, so the activity is marked non-consultant and its handler receives an
                // empty list.
                if (chatrooms.size() > 0 && Intrinsics.areEqual(((ConsultChatroom)chatrooms.get(0)).roomType, "consultant")) {
                    pickDeptAndGroupActivity.isConsultant = true;
                    pickDeptAndGroupActivity.showConsultantChatrooms();
                }
                else {
                    pickDeptAndGroupActivity.isConsultant = false;
                    // Sorted in place before conversion, so the handler receives the rooms in the
                    // order SortComparator(2) gives.
                    Collections.sort(chatrooms, new SortComparator(2));
                    for (final ConsultChatroom consultChatroom : (ArrayList<ConsultChatroom>)chatrooms) {
                        // Only id and title are copied into each new room.
                        final GroupChatRoom groupChatRoom = new GroupChatRoom();
                        groupChatRoom.groupID = consultChatroom.id;
                        groupChatRoom.groupName = consultChatroom.title;
                        list.add(groupChatRoom);
                    }
                    // The consultant branch hands its own list to the handler the same way.
                    final Handler handler = pickDeptAndGroupActivity.messageHandler;
                    // The list travels as the message obj with what set to 2, so the handler, not
                    // this runnable, updates the screen. obtainMessage takes a Message from the
                    // handler's pool instead of allocating one.
                    final Message obtainMessage = handler.obtainMessage();
                    obtainMessage.what = 2;
                    obtainMessage.obj = list;
                    handler.sendMessage(obtainMessage);
                }
                return;
            }
            case 19: {
                final PersonalCallActivity personalCallActivity = (PersonalCallActivity)this.target;
                Intrinsics.checkNotNullParameter(personalCallActivity, "this$0");
                // The binding is read again before each view change, and each read throws if it is
                // still null, so this whole case assumes the call screen has been inflated.
                final PersonalCallBinding mBinding = personalCallActivity.binding;
                if (mBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                mBinding.actionMuter.setVisibility(View.VISIBLE);
                final PersonalCallBinding mBinding3 = personalCallActivity.binding;
                if (mBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                mBinding3.actionSpeaker.setVisibility(View.VISIBLE);
                final PersonalCallBinding mBinding4 = personalCallActivity.binding;
                if (mBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                mBinding4.actionAnswerCallWrapper.setVisibility(View.GONE);
                final PersonalCallBinding mBinding7 = personalCallActivity.binding;
                if (mBinding7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                mBinding7.actionHangupText.setText(R.string.call_end);
                final PersonalCallBinding mBinding8 = personalCallActivity.binding;
                if (mBinding8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                mBinding8.callConnectingTV.setVisibility(View.GONE);
                // Video calls hide the status text and mark the call ready. Audio calls show a
                // connected status instead.
                if (personalCallActivity.isVideoCall) {
                    final PersonalCallBinding mBinding9 = personalCallActivity.binding;
                    if (mBinding9 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    mBinding9.callStatusTV.setVisibility(View.GONE);
                    personalCallActivity.isCallReady = true;
                }
                else {
                    final PersonalCallBinding mBinding10 = personalCallActivity.binding;
                    if (mBinding10 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    mBinding10.callStatusTV.setVisibility(View.VISIBLE);
                    final PersonalCallBinding mBinding11 = personalCallActivity.binding;
                    if (mBinding11 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    mBinding11.callStatusTV.setText(R.string.call_status_connected);
                    final PersonalCallBinding mBinding12 = personalCallActivity.binding;
                    if (mBinding12 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    final DispatchRunnable14 hideStatusTask = new DispatchRunnable14(personalCallActivity, 19);
                    // The status text stays for 3000 ms before the posted task runs. This branch
                    // does not set isCallReady itself.
                    mBinding12.callStatusTV.postDelayed(hideStatusTask, 3000L);
                }
                final PersonalCallActivity.CallStatusViewHolder videoCallingStatusViewHolder = personalCallActivity.videoCallingStatusViewHolder;
                if (videoCallingStatusViewHolder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mVideoCallingStatusViewHolder");
                    throw null;
                }
                videoCallingStatusViewHolder.sessionStats.setVisibility(View.VISIBLE);
                // The mode comes from the launching intent's is_video_call extra, false when the
                // extra is absent, not from the isVideoCall field checked above.
                personalCallActivity.switchCallMode(personalCallActivity.getIntent().getBooleanExtra("is_video_call", false));
                return;
            }
            case 18: {
                final NoteListActivity noteListActivity = (NoteListActivity)this.target;
                Intrinsics.checkNotNullParameter(noteListActivity, "this$0");
                // Makes two passes over the same adapter data. The first collects each note's
                // remark as a uid, and the second attaches the buddy fetched for that uid.
                final ArrayList creatorUids = new ArrayList();
                final BaseQuickAdapter adapter = noteListActivity.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                final List notes = adapter.getData();
                for (final Note note : (List<Note>)notes) {
                    creatorUids.add(note.remark);
                }
                final ChatDatabase apiClient = noteListActivity.apiClient;
                if (apiClient == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mDb");
                    throw null;
                }
                // Wrapping the uids in a HashSet drops duplicates, so each buddy is asked for once
                // even when several notes share a creator.
                final HashMap<String, Buddy> buddies = apiClient.fetchBuddies(new HashSet<>(creatorUids), false);
                for (final Note note2 : (List<Note>)notes) {
                    // A note whose uid is missing from the result gets owner null, which
                    // overwrites any owner it had before.
                    note2.owner = buddies.get(note2.remark);
                }
                final RecyclerView.Adapter adapter2 = noteListActivity.adapter;
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                throw null;
            }
            case 17: {
                final BuddyRefreshClickListener listener = (BuddyRefreshClickListener)this.target;
                final IndexedCallback callback = new IndexedCallback(listener, 17);
                // Starts the avatar upload for the listener's activity. Its result comes back
                // through callback, not through this method.
                MyInfoActivity.uploadAvatar(listener.activity, null, null, true, callback);
                return;
            }
            case 16: {
                final ManageAccountsActivity manageAccountsActivity = (ManageAccountsActivity)this.target;
                final HashMap<String, Integer> hashMap = new HashMap<>();
                final WebServerIF userManager = manageAccountsActivity.userManager;
                // Stops without touching the saved accounts when the fetch returns nonzero or
                // fills no counts, so a failed request leaves the previous unread numbers in
                // place.
                if (userManager.fetchUnreadCounts(AppPreferences.getAccountIds(), hashMap) != 0 || hashMap.isEmpty()) {
                    return;
                }
                final ArrayList<Account> accounts = manageAccountsActivity.userPrefs.getAccounts();
                for (final Account account : accounts) {
                    // The signed-in account is skipped, and so is any account absent from the
                    // fetched map. Their unreadCount stays as loaded.
                    if (!AppPreferences.getMyUid().equals(account.uid) && hashMap.containsKey(account.uid)) {
                        final int intValue = hashMap.get(account.uid);
                        final String uid = account.uid;
                        // The stored value is the fetched count plus the preference
                        // current_unread_count followed by the uid, which defaults to 0. For
                        // example, a fetched count of 3 and a stored count of 2 give 5.
                        account.unreadCount = intValue + AppPreferences.rootPrefs.getInt("current_unread_count" + uid, 0);
                    }
                }
                manageAccountsActivity.userPrefs.saveAccounts(accounts);
                // The field is assigned before message 5 is sent, so whatever handles that message
                // reads the updated list.
                manageAccountsActivity.accounts = accounts;
                manageAccountsActivity.handler.sendEmptyMessage(5);
                return;
            }
            case 15: {
                final GroupVCallActivity groupVCallActivity = (GroupVCallActivity)this.target;
                Intrinsics.checkNotNullParameter(groupVCallActivity, "this$0");
                final GroupVCallAdapter memberAdapter = groupVCallActivity.memberAdapter;
                if (memberAdapter != null) {
                    // Marks the local member as connected by its id. If the adapter was never set,
                    // the case throws instead.
                    memberAdapter.setMemberConnected(groupVCallActivity.localAgoraId);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mMemberAdapter");
                throw null;
            }
            case 14: {
                final GoogleAppsBaseActivity googleAppsBaseActivity = (GoogleAppsBaseActivity)this.target;
                final ChatDatabase database = ChatDatabase.getInstance(googleAppsBaseActivity);
                final GroupChatRoom room = database.fetchGroupChatRoom(googleAppsBaseActivity.groupId);
                // If the room is not found, attachments keeps its old value, but the UI task below
                // is still posted.
                if (room != null) {
                    List members;
                    // Temporary groups read their members through a separate query, called with
                    // both flags false.
                    if (room.isTempGroup) {
                        members = database.fetchTempGroupMembers(googleAppsBaseActivity.groupId, false, false);
                    }
                    else {
                        members = database.fetchGroupMembers(googleAppsBaseActivity.groupId);
                    }
                    final ArrayList memberIds = new ArrayList();
                    for (final GroupMember member : (List<GroupMember>)members) {
                        memberIds.add(member.userId);
                    }
                    // Builds attendees from the members' user ids alone, using the same database
                    // instance.
                    googleAppsBaseActivity.attachments = CalendarEventUtils.buildAttendees(memberIds, database);
                }
                // Posted in every outcome. runOnUiThread runs the task at once if this is already
                // the main thread and queues it otherwise.
                googleAppsBaseActivity.runOnUiThread(new DispatchRunnable14(googleAppsBaseActivity, 12));
                return;
            }
            case 13: {
                final PttFloatingWindow pttFloatingWindow = (PttFloatingWindow)this.target;
                Intrinsics.checkNotNullParameter(pttFloatingWindow, "this$0");
                final View floatingWindowView = pttFloatingWindow.floatingWindowView;
                if (floatingWindowView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingWindowView");
                    throw null;
                }
                // Resets the offset to 0 first, so the slide starts from the resting position even
                // if an earlier animation left the view partly moved.
                floatingWindowView.setTranslationY(0.0f);
                final View floatingWindowView2 = pttFloatingWindow.floatingWindowView;
                if (floatingWindowView2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("floatingWindowView");
                    throw null;
                }
                final ViewPropertyAnimator animate = floatingWindowView2.animate();
                final View floatingWindowView3 = pttFloatingWindow.floatingWindowView;
                if (floatingWindowView3 != null) {
                    // Slides the view up by its full height over 300 ms with acceleration.
                    // hideFloatingWindow runs only when the animation ends.
                    animate.translationY(-(float)floatingWindowView3.getHeight()).setInterpolator(new AccelerateInterpolator()).setDuration(300L).withEndAction(pttFloatingWindow::hideFloatingWindow).start();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("floatingWindowView");
                throw null;
            }
            case 12: {
                final FavMsgActivity favMsgActivity = (FavMsgActivity)this.target;
                Intrinsics.checkNotNullParameter(favMsgActivity, "this$0");
                final FavoriteMsgEntity favoriteMsgEntity = favMsgActivity.mFavoriteMsgEntity;
                if (favoriteMsgEntity == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFavoriteMsgEntity");
                    throw null;
                }
                // Kinds 7, 5 and 4 each inflate their own view. Any other kind inflates nothing
                // and leaves the screen as it is.
                switch (favoriteMsgEntity.getKind()) {
                    case 7: {
                        favMsgActivity.inflateFileView();
                        break;
                    }
                    case 5: {
                        favMsgActivity.inflateVideoView();
                        break;
                    }
                    case 4: {
                        favMsgActivity.inflateImageView();
                        break;
                    }
                    default: {}
                }
                return;
            }
            case 7: {
                final DAccountLoginWebActivity daccountLoginWebActivity = (DAccountLoginWebActivity)this.target;
                Intrinsics.checkNotNullParameter(daccountLoginWebActivity, "this$0");
                final ClientCertRequest clientCertRequest = daccountLoginWebActivity.clientCertRequest;
                // Cancels a stored client certificate request if there is one. The field is not
                // cleared, so a second run calls cancel on the same request again.
                if (clientCertRequest != null) {
                    clientCertRequest.cancel();
                }
                return;
            }
            case 6: {
                final CooperationFragment cooperationFragment = (CooperationFragment)this.target;
                // Each part is 0 when its feature is disabled. For example, 3 unread reports with
                // approvals disabled give a total of 3.
                final int noticeCount = AppPreferences.isNoticeEnabled() ? ChatDatabase.getInstance(cooperationFragment.getActivity()).countUnreadDailyReports() : 0;
                final int approvalCount = AppPreferences.isApprovalEnabled() ? AppPreferences.defaultPrefs.getInt("approval_notice_unread_count", 0) : 0;
                final Handler handler = cooperationFragment.handler;
                final Message obtainMessage = handler.obtainMessage();
                // The sum is boxed to an Integer in obj. what 6 tells the handler which update it
                // is.
                obtainMessage.obj = noticeCount + approvalCount;
                obtainMessage.what = 6;
                handler.sendMessage(obtainMessage);
                return;
            }
            case 5: {
                final ContactsFragment contactsFragment = (ContactsFragment)this.target;
                contactsFragment.adapter.h0(null);
                contactsFragment.dataLoader.load();
                return;
            }
            case 2: {
                final HeadsetManager headsetManager = (HeadsetManager)this.target;
                Intrinsics.checkNotNullParameter(headsetManager, "this$0");
                // Counts connect attempts across loop passes. It starts at 0 and is checked
                // against 5 before each attempt.
                int attempts = 0;
                try {
                    // Retries the SDK connection up to five times, one second apart
                    while (true) {
                        final BPHeadsetImpl headset = headsetManager.headset;
                        // The headset field is read again on every pass, so if it becomes null
                        // between attempts, the loop returns at once.
                        if (headset == null) {
                            return;
                        }
                        final int status = headset.connectionState;
                        // Ends once the connection state equals 2 or five attempts have been made.
                        // At worst that means five connect calls and about five seconds of
                        // sleeping, all blocking the thread that runs this case.
                        if (status == 2 || attempts >= 5) {
                            return;
                        }
                        Log.d("BPHeadsetImplTest", "connectBPSdk Status " + status);
                        // Read again after the log call. A null here skips connect but still
                        // counts as an attempt and still sleeps.
                        final BPHeadsetImpl currentHeadset = headsetManager.headset;
                        if (currentHeadset != null) {
                            currentHeadset.connect();
                        }
                        ++attempts;
                        Thread.sleep(1000L);
                    }
                }
                catch (InterruptedException ex) {
                    // Sleep clears the interrupt flag when it throws. Setting it again lets later
                    // code on this thread see the interrupt, and the loop makes no further
                    // attempts.
                    Thread.currentThread().interrupt();
                }
                return;
            }
            case 1: {
                final AppointmentListActivity appointmentListActivity = (AppointmentListActivity)this.target;
                Intrinsics.checkNotNullParameter(appointmentListActivity, "this$0");
                final SearchBarBinding2 mSearchBinding = appointmentListActivity.mSearchBinding;
                if (mSearchBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                    throw null;
                }
                // Swaps the label's drawables before the popup is built.
                mSearchBinding.filterLabel.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_20_filter, 0, R.drawable.icon_16_up_light, 0);
                final View inflate = appointmentListActivity.getLayoutInflater().inflate(R.layout.sub_search_appointment_filter_popupwindow, null, false);
                // missingId tracks which child is being looked up, so the exception at the end
                // names the first one that was not found.
                int missingId = R.id.filterTypeTV;
                final TextView textView = (TextView)ViewBindings.findChildViewById(inflate, R.id.filterTypeTV);
                if (textView != null) {
                    final RelativeLayout relativeLayout = (RelativeLayout)inflate;
                    missingId = R.id.searchOKBtn;
                    final Button button = (Button)ViewBindings.findChildViewById(inflate, R.id.searchOKBtn);
                    if (button != null) {
                        missingId = R.id.searchResetBtn;
                        final Button button2 = (Button)ViewBindings.findChildViewById(inflate, R.id.searchResetBtn);
                        if (button2 != null) {
                            // Built only after all three child views were found, so every field of
                            // the binding refers to a real view.
                            appointmentListActivity.mFilterBinding = new FilterBinding(relativeLayout, textView, button, button2, 2);
                            final FilterBinding mFilterBinding = appointmentListActivity.mFilterBinding;
                            if (mFilterBinding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mFilterBinding");
                                throw null;
                            }
                            final RelativeLayout root = (RelativeLayout)mFilterBinding.root;
                            final CustomPartShadowPopupView popupView = new CustomPartShadowPopupView(appointmentListActivity, R.layout.sub_search_appointment_filter_popupwindow, root);
                            appointmentListActivity.popupView = popupView;
                            // The listener is registered before show, so it is in place when the
                            // popup sets up its views.
                            popupView.setViewInitializedListener(new FilterPopupInitListener(appointmentListActivity, popupView));
                            // Many fields are first given defaults and then set again below.
                            // offsetX, anchorView, maskStyle, radius and showArrow are always
                            // overwritten, and gravity is overwritten only on newer APIs, so the
                            // later values are the ones the popup gets.
                            final PopupHighlight popupInfo = new PopupHighlight();
                            final Boolean true1 = Boolean.TRUE;
                            popupInfo.showArrow = true1;
                            popupInfo.showMask = true1;
                            popupInfo.dismissOnTouch = true1;
                            final Boolean false1 = Boolean.FALSE;
                            popupInfo.anchorView = null;
                            popupInfo.popupConfig = null;
                            popupInfo.anchorPoint = null;
                            popupInfo.clipToScreen = false1;
                            popupInfo.maskStyle = null;
                            popupInfo.gravity = 0;
                            popupInfo.offsetX = 0;
                            popupInfo.fullScreen = true;
                            popupInfo.enabled = false;
                            popupInfo.visible = false;
                            popupInfo.radius = 0;
                            // On API 27 and later, gravity is given a color resource value. Below
                            // that it stays 0.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                                popupInfo.gravity = appointmentListActivity.getResources().getColor(R.color.color_surface);
                            }
                            final boolean lightBar = appointmentListActivity.getResources().getBoolean(R.bool.window_light_bar);
                            int barStyle;
                            // offsetX becomes 1 when window_light_bar is true and -1 otherwise.
                            if (lightBar) {
                                barStyle = 1;
                            }
                            else {
                                barStyle = -1;
                            }
                            popupInfo.offsetX = barStyle;
                            final SearchBarBinding2 mSearchBinding2 = appointmentListActivity.mSearchBinding;
                            if (mSearchBinding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                                throw null;
                            }
                            popupInfo.anchorView = mSearchBinding2.filterLabel;
                            popupInfo.maskStyle = PopupPosition.Bottom;
                            popupInfo.radius = appointmentListActivity.getResources().getColor(R.color.dialog_background);
                            popupInfo.showArrow = true1;
                            popupInfo.xPopupCallback = new FilterPopupCallback(appointmentListActivity);
                            // Assigned before show, so show uses these settings.
                            popupView.popupInfo = popupInfo;
                            popupView.show();
                            return;
                        }
                    }
                }
                // Reached only when a required child view is missing. getResourceName turns
                // missingId into a resource name for the message.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
            }
            case 0: {
                final AgoraCallService agoraCallService = (AgoraCallService)this.target;
                Intrinsics.checkNotNullParameter(agoraCallService, "this$0");
                // Calls the registered listeners in iteration order on the running thread. A
                // listener that throws stops the remaining ones from being called.
                for (final AgoraCallService.CallStateListener listener : agoraCallService.callStateListeners) {
                    listener.onCallStateChanged();
                }
                return;
            }
        }
    }
}
