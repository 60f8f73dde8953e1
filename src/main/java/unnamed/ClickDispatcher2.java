/*
 * Routes a click to one of many screen or popup actions. Each instance holds a target object and
 * an integer kind, and onClick switches on the kind, casts the target to the class that kind
 * expects and runs that action: finishing an activity, launching another, leaving a search,
 * clearing PIN settings or starting background or coroutine work. The kind and the target's class
 * must agree, otherwise the cast throws ClassCastException when the click arrives. Kind 9 hands
 * over to showTimePicker. That method fills PickerOptions, builds a TimePickerView and its
 * WheelTime wheels by hand, and then attaches the picker over the appointment screen's root view.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contrarywind.view.WheelView;
import com.google.android.material.tabs.TabLayout;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.view.WheelTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.common.search.SearchInCloudActivity;
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCreateActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportFilterStatusActivity;
import org.garrorio.wowtalkbiz.me.AppLangSettingActivity;
import org.garrorio.wowtalkbiz.me.CallAudioSetting;
import org.garrorio.wowtalkbiz.me.ChatFileUploadWpsPermissionActivity;
import org.garrorio.wowtalkbiz.me.ClearCacheActivity;
import org.garrorio.wowtalkbiz.me.ClearMomentCacheTask;
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity;
import org.garrorio.wowtalkbiz.me.FavoriteMsgViewModel;
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity;
import org.garrorio.wowtalkbiz.me.PinCodeLockActivity;
import org.garrorio.wowtalkbiz.me.PinGestureValidateActivity;
import org.garrorio.wowtalkbiz.me.safetyarea.RegionSettingActivity;
import org.garrorio.wowtalkbiz.model.ExternalChatLink;
import org.garrorio.wowtalkbiz.sms.ChatNoticeSoundActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilterActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentPeriodActivity;
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteAdapter;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.DebugEnvironmentActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.widget.popup.CustomPartShadowPopupView;
import org.garrorio.wowtalkbiz.widget.popup.CustomReviewBottomPopup;

/**
 * Has no state besides the two final fields set in the constructor, so one instance can stay on a
 * view and handle any number of clicks. Every effect lands on the target or on static helpers.
 */
public final class ClickDispatcher2 implements View.OnClickListener {
    /**
     * Receiver of the action. Its runtime class is fixed by kind, for example a SearchActivity for
     * 27 or a CreateAppointmentActivity for 9.
     */
    public final Object target;
    /**
     * Selects the branch in onClick. Values 0 to 28 have their own case, and any other value falls
     * to the default branch.
     */
    public final int kind;

    /**
     * Stores both values without checks, so a null target or a kind paired with the wrong class
     * only shows up when a click is handled.
     */
    public ClickDispatcher2(final Object o, final int kind) {
        this.kind = kind;
        this.target = o;
    }

    @Override
    public final void onClick(final View view) {
        // Every case ends in a return or a throw, so no case falls through into the next one.
        switch (this.kind) {
            // Taken for any kind without its own case, including negative values and values above
            // 28. It expects a SearchInCloudActivity and turns its search mode off.
            default: {
                final String tag = SearchInCloudActivity.Companion.getTAG();
                final SearchInCloudActivity searchInCloudActivity = (SearchInCloudActivity) this.target;
                Intrinsics.checkNotNullParameter(searchInCloudActivity, "this$0");
                searchInCloudActivity.setSearchMode(false);
                return;
            }
            // Only dismisses the shadow popup. No other state changes.
            case 28: {
                final int i = SearchActivity.DEFAULT_VALUE;
                ((CustomPartShadowPopupView) this.target).dismiss();
                return;
            }
            case 27: {
                final int i = SearchActivity.DEFAULT_VALUE;
                final SearchActivity searchActivity = (SearchActivity) this.target;
                searchActivity.getClass();
                // Opens the contact picker for the sender filter with mode 4 and the flags below.
                // The chosen contacts come back through the activity's onActivityResult with
                // request code 1.
                final Intent intent = new Intent(searchActivity, SelectContactsActivity.class);
                intent.putExtra("contacts_select_mode", 4);
                intent.putExtra("max_contacts", 3);
                intent.putExtra("can_cancel_init_members", true);
                // The senders of the filter being edited become the initial selection, capped at
                // 3. They are also handed to GroupChatInfoActivity.SelectedBuddies. An empty sender list
                // passes an empty id array.
                final ArrayList<Buddy> mBuddyList = searchActivity.filterParams.chatFilter.buddies;
                GroupChatInfoActivity.SelectedBuddies.setBuddies(mBuddyList);
                final String[] array = new String[mBuddyList.size()];
                for (int i2 = 0; i2 < mBuddyList.size(); ++i2) {
                    array[i2] = mBuddyList.get(i2).userId;
                }
                intent.putExtra("init_contact_ids", array);
                searchActivity.startActivityForResult(intent, 1);
                return;
            }
            // Closes the region setting screen. No result is set before finish here.
            case 26: {
                final int i3 = RegionSettingActivity.DEFAULT_VALUE;
                final RegionSettingActivity regionSettingActivity = (RegionSettingActivity) this.target;
                Intrinsics.checkNotNullParameter(regionSettingActivity, "this$0");
                regionSettingActivity.finish();
                return;
            }
            // Turns the PIN lock fully off: PIN disabled, PIN selection reset to 0 and biometric
            // unlock off. All three are written to AppPreferences before the follow-up task is
            // queued, so anything that task reads from those preferences is already cleared.
            case 25: {
                final int i4 = PinGestureValidateActivity.NO_VALIDATE_FROM;
                final PinGestureValidateActivity pinGestureValidateActivity = (PinGestureValidateActivity) this.target;
                // Each getClass call only throws NullPointerException early when pinManager is
                // null. The settings themselves go through static AppPreferences methods.
                pinGestureValidateActivity.pinManager.getClass();
                AppPreferences.setPinCodeOn(false);
                pinGestureValidateActivity.pinManager.getClass();
                AppPreferences.setPinCodeSelect(0);
                pinGestureValidateActivity.pinManager.getClass();
                AppPreferences.setBiometricOnOff(false);
                ThreadPools.defaultExecutor.execute(new DispatchRunnable16(pinGestureValidateActivity, 3));
                return;
            }
            // Does the same reset as kind 25, but for the PIN lock screen. The account field is
            // null-checked the same way, and the queued task gets variant 2 instead of 3.
            case 24: {
                final int i5 = PinCodeLockActivity.NO_FLAG;
                final PinCodeLockActivity pinCodeLockActivity = (PinCodeLockActivity) this.target;
                pinCodeLockActivity.account.getClass();
                AppPreferences.setPinCodeOn(false);
                pinCodeLockActivity.account.getClass();
                AppPreferences.setPinCodeSelect(0);
                pinCodeLockActivity.account.getClass();
                AppPreferences.setBiometricOnOff(false);
                ThreadPools.defaultExecutor.execute(new DispatchRunnable16(pinCodeLockActivity, 2));
                return;
            }
            // Opens the call audio settings on top of the personal settings screen, leaving that
            // screen on the back stack.
            case 23: {
                final int i6 = PersonalSettingActivity.DEFAULT_VALUE;
                final PersonalSettingActivity personalSettingActivity = (PersonalSettingActivity) this.target;
                Intrinsics.checkNotNullParameter(personalSettingActivity, "this$0");
                personalSettingActivity.startActivity(new Intent(personalSettingActivity, CallAudioSetting.class));
                return;
            }
            // Leaves the permission flow for the system notification settings of this app, then
            // ends the pending request with FALSE.
            case 22: {
                final PermissionHelper permissionHelper = (PermissionHelper) this.target;
                permissionHelper.getClass();
                // Cleared before anything else, so the static flag is reset even when both
                // settings launches throw.
                PermissionHelper.rationaleShown = false;
                final Activity activity = permissionHelper.activity;
                final ApplicationInfo applicationInfo = activity.getApplicationInfo();
                // Both API branches set the same action. The package name goes under the
                // app_package key and under the platform key Settings.EXTRA_APP_PACKAGE, with the
                // uid under app_uid.
                try {
                    final Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    }
                    else {
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    }
                    intent.putExtra("app_package", applicationInfo.packageName);
                    intent.putExtra("android.provider.extra.APP_PACKAGE", applicationInfo.packageName);
                    intent.putExtra("app_uid", applicationInfo.uid);
                    activity.startActivity(intent);
                }
                catch (Exception ex) {
                    CrashLogger.log(5, "at0", "#jumpNotificationSettings, ", ex);
                    final Intent intent3 = new Intent();
                    intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent3.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent3.setData(Uri.fromParts("package", applicationInfo.packageName, null));
                    activity.startActivity(intent3);
                }
                // Reached after either launch. The request is reported as FALSE whatever the user
                // later does in settings.
                PermissionHelper.finishRequest(Boolean.FALSE);
                return;
            }
            // The adapter's context must implement NoteAdapter.NoteActionListener, otherwise the
            // cast throws. The add-note action is handed to that context.
            case 21: {
                ((NoteAdapter.NoteActionListener) ((NoteAdapter) this.target).context).onAddNote();
                return;
            }
            // Saves the note in place. Nothing else happens in this branch.
            case 20: {
                final int i8 = NoteActivity.DEFAULT_CODE;
                ((NoteActivity) this.target).saveNote();
                return;
            }
            // Closes the KOT main screen with no result.
            case 19: {
                final int i9 = KOTMainActivity.UNSET_CODE;
                final KOTMainActivity kotMainActivity = (KOTMainActivity) this.target;
                Intrinsics.checkNotNullParameter(kotMainActivity, "this$0");
                kotMainActivity.finish();
                return;
            }
            // Leaves search mode on the favorites list and reloads the favorites without a search
            // filter. Each lateinit field is checked where it is used, so an unset one throws
            // UninitializedPropertyAccessException after the earlier steps have run. For example,
            // an unset adapter leaves the text already cleared but the list not reloaded.
            case 18: {
                final FavMsgOfSpecialTypeActivity favMsgOfSpecialTypeActivity = (FavMsgOfSpecialTypeActivity) this.target;
                Intrinsics.checkNotNullParameter(favMsgOfSpecialTypeActivity, "this$0");
                final ActivityBindingBase2 searchBinding = favMsgOfSpecialTypeActivity.searchBinding;
                if (searchBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                    throw null;
                }
                // The keyboard is hidden while the field still has focus. Then the text is emptied
                // and the focus dropped.
                ViewTextHelper.hideKeyboardFromView(searchBinding.inputText);
                final ActivityBindingBase2 searchBinding2 = favMsgOfSpecialTypeActivity.searchBinding;
                if (searchBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                    throw null;
                }
                searchBinding2.inputText.setText("");
                final ActivityBindingBase2 searchBinding3 = favMsgOfSpecialTypeActivity.searchBinding;
                if (searchBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                    throw null;
                }
                searchBinding3.inputText.clearFocus();
                final BaseQuickAdapter adapter = favMsgOfSpecialTypeActivity.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // Adapter flag o_2 is cleared, the action button hidden and h0 given null, all
                // before the reload is requested.
                adapter.o_2 = false;
                final ActivityBindingBase2 searchBinding4 = favMsgOfSpecialTypeActivity.searchBinding;
                if (searchBinding4 != null) {
                    searchBinding4.actionButton.setVisibility(View.GONE);
                    final BaseQuickAdapter adapter2 = favMsgOfSpecialTypeActivity.adapter;
                    if (adapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    adapter2.h0(null);
                    final FavoriteMsgViewModel viewModel = favMsgOfSpecialTypeActivity.viewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                        throw null;
                    }
                    // accountId is nulled before refreshFavorites runs. That call gets the current
                    // favorite type, the share mode from isToShare, null and 4.
                    viewModel.accountId = null;
                    final FavoriteMsgViewModel viewModel2 = viewModel;
                    final FavoriteType mFavoriteType = favMsgOfSpecialTypeActivity.favoriteType;
                    if (mFavoriteType != null) {
                        FavoriteMsgViewModel.refreshFavorites(viewModel2, mFavoriteType, favMsgOfSpecialTypeActivity.isToShare(), null, 4);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mFavoriteType");
                    throw null;
                }
                else {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                    throw null;
                }
            }
            case 17: {
                final int i11 = ExternalContactActivity.DEFAULT_STATE;
                final ExternalContactActivity externalContactActivity = (ExternalContactActivity) this.target;
                Intrinsics.checkNotNullParameter(externalContactActivity, "this$0");
                final ExternalChatLink extChatLink = externalContactActivity.mExtChatLink;
                // Acts only when a link is loaded; with mExtChatLink null the click does nothing.
                // The link's type becomes the chat scope and its url the target id, with target
                // type 5.
                if (extChatLink != null) {
                    final int type = extChatLink.type;
                    final String url = extChatLink.url;
                    final Intent intent4 = new Intent(externalContactActivity, ChattingActivity.class);
                    intent4.putExtra("target_ext_scope", type);
                    intent4.putExtra("target_uid", url);
                    intent4.putExtra("target_type", 5);
                    externalContactActivity.startActivity(intent4);
                    return;
                }
                return;
            }
            case 16: {
                final int n = ExternalChatLinkCreateActivity.DEFAULT_FLAG;
                final ExternalChatLinkCreateActivity externalChatLinkCreateActivity = (ExternalChatLinkCreateActivity) this.target;
                Intrinsics.checkNotNullParameter(externalChatLinkCreateActivity, "this$0");
                // Seeds the date picker with the view model's expire time, which new Date reads as
                // epoch milliseconds. The chosen date returns through ExpireTimeSelectedCallback
                // variant 0.
                DatePickerHelper.showDatePicker(externalChatLinkCreateActivity, new Date(externalChatLinkCreateActivity.getViewModel().getExpireTime()), new ExpireTimeSelectedCallback(externalChatLinkCreateActivity, 0));
                return;
            }
            case 15: {
                final int noFlag = ExtChatLinkDetailActivity.NO_FLAG;
                final ExtChatLinkDetailActivity extChatLinkDetailActivity = (ExtChatLinkDetailActivity) this.target;
                Intrinsics.checkNotNullParameter(extChatLinkDetailActivity, "this$0");
                final ExternalChatViewModel viewModel3 = extChatLinkDetailActivity.getViewModel();
                // The detail action runs as a coroutine in the view model's scope instead of the
                // activity's, with the lambda holding the view model.
                CoroutineLauncher.launch(NetworkUtils.getViewModelCoroutineScope(viewModel3), null, new ExternalChatSuspendLambda(viewModel3, null), 3);
                return;
            }
            // Dismisses the BottomButtonBoard target.
            case 14: {
                final int i12 = DriveActivity.defaultCode;
                ((BottomButtonBoard) this.target).dismiss();
                return;
            }
            // Closes the debug environment screen.
            case 13: {
                final int k = DebugEnvironmentActivity.DEFAULT_VALUE;
                final DebugEnvironmentActivity debugEnvironmentActivity = (DebugEnvironmentActivity) this.target;
                Intrinsics.checkNotNullParameter(debugEnvironmentActivity, "this$0");
                debugEnvironmentActivity.finish();
                return;
            }
            // Uses onBackPressed rather than finish, so any back handling the activity defines
            // runs first.
            case 12: {
                final int defaultValue = DailyReportFilterStatusActivity.DEFAULT_VALUE;
                final DailyReportFilterStatusActivity dailyReportFilterStatusActivity = (DailyReportFilterStatusActivity) this.target;
                Intrinsics.checkNotNullParameter(dailyReportFilterStatusActivity, "this$0");
                dailyReportFilterStatusActivity.onBackPressed();
                return;
            }
            // A set sendClickListener receives the same view and the popup stays open. Only when
            // no listener is set does the click dismiss the popup.
            case 11: {
                final CustomReviewBottomPopup customReviewBottomPopup = (CustomReviewBottomPopup) this.target;
                final View.OnClickListener sendClickListener = customReviewBottomPopup.sendClickListener;
                if (sendClickListener != null) {
                    sendClickListener.onClick(view);
                    return;
                }
                customReviewBottomPopup.dismiss();
                return;
            }
            case 10: {
                final int n2 = CreateTimelineActivity.LOG_INDEX;
                final CreateTimelineActivity createTimelineActivity = (CreateTimelineActivity) this.target;
                // Re-selects the tab that matches the current mode: index 0 when isMediaFileMode
                // is true, otherwise 1. clearOnTabSelectedListeners removes every listener and
                // only tabSwitchListener is added back, so any other listener on this TabLayout is
                // lost.
                createTimelineActivity.mediaTabLayout.clearOnTabSelectedListeners();
                final TabLayout.Tab tabAt = createTimelineActivity.mediaTabLayout.getTabAt(!createTimelineActivity.isMediaFileMode ? 1 : 0);
                // getTabAt returns null for an index that has no tab. The selection is then
                // skipped, but the listener is still restored.
                if (tabAt != null) {
                    tabAt.select();
                }
                // The tab is selected before tabSwitchListener is added back.
                createTimelineActivity.mediaTabLayout.addOnTabSelectedListener(createTimelineActivity.tabSwitchListener);
                return;
            }
            case 9: {
                // The target must be a CreateAppointmentActivity; the whole picker setup happens
                // in showTimePicker.
                this.showTimePicker(view);
                return;
            }
            case 8: {
                final int defaultTabIndex = CooperationNoticeActivity.DEFAULT_TAB_INDEX;
                final CooperationNoticeActivity cooperationNoticeActivity = (CooperationNoticeActivity) this.target;
                Intrinsics.checkNotNullParameter(cooperationNoticeActivity, "this$0");
                // Confirmation for deleting all notices, with cancel and OK buttons and
                // setCancelable(false). The lambda reads the view model only when its button is
                // clicked, not when the builder is set up.
                final AlertDialogBuilder builder = new AlertDialogBuilder(cooperationNoticeActivity);
                builder.setMessage(R.string.task_management_delete_all_notification);
                builder.setNegativeButton(R.string.cancel);
                builder.setPositiveButton(R.string.ok);
                builder.clickListener = v -> cooperationNoticeActivity.getViewModel().clearNotices();
                builder.setCancelable(false);
                return;
            }
            case 7: {
                final ClearCacheActivity clearCacheActivity = (ClearCacheActivity) this.target;
                // The progress indicator is shown before the clear task is queued on the shared
                // executor, so it is already visible when the task starts.
                clearCacheActivity.progressHelper.show();
                ThreadPools.defaultExecutor.execute(new ClearMomentCacheTask(clearCacheActivity));
                return;
            }
            case 6: {
                final ChattingActivity.Companion companion = ChattingActivity.Companion;
                final ChattingActivity chattingActivity = (ChattingActivity) this.target;
                Intrinsics.checkNotNullParameter(chattingActivity, "this$0");
                // msgBox must be set. Otherwise this throws before the wait dialog or the disband
                // coroutine starts.
                final MessageBox msgBox = chattingActivity.msgBox;
                if (msgBox != null) {
                    // The wait dialog goes up first, then the disband coroutine is launched in the
                    // chat view model's scope.
                    msgBox.showWaitDialog();
                    final ChattingViewModel chatViewModel = chattingActivity.getChatViewModel();
                    CoroutineLauncher.launch(NetworkUtils.getViewModelScope(chatViewModel), null, new DisbandTempGroupSuspendLambda(chatViewModel, null), 3);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mMsgBox");
                throw null;
            }
            case 5: {
                // Closes the notice sound screen.
                final ChatNoticeSoundActivity chatNoticeSoundActivity = (ChatNoticeSoundActivity) this.target;
                Intrinsics.checkNotNullParameter(chatNoticeSoundActivity, "this$0");
                chatNoticeSoundActivity.finish();
                return;
            }
            case 4: {
                final int cancelCode = ChatFileUploadWpsPermissionActivity.CANCEL_CODE;
                // Closes the WPS upload permission screen.
                final ChatFileUploadWpsPermissionActivity chatFileUploadWpsPermissionActivity = (ChatFileUploadWpsPermissionActivity) this.target;
                Intrinsics.checkNotNullParameter(chatFileUploadWpsPermissionActivity, "this$0");
                chatFileUploadWpsPermissionActivity.finish();
                return;
            }
            case 3: {
                // Closes the appointment period screen.
                final AppointmentPeriodActivity appointmentPeriodActivity = (AppointmentPeriodActivity) this.target;
                Intrinsics.checkNotNullParameter(appointmentPeriodActivity, "this$0");
                appointmentPeriodActivity.finish();
                return;
            }
            case 2: {
                final int defaultZero = AppointmentListActivity.DEFAULT_ZERO;
                final AppointmentListActivity appointmentListActivity = (AppointmentListActivity) this.target;
                Intrinsics.checkNotNullParameter(appointmentListActivity, "this$0");
                // pendingFlag lets the action run only once. The first click sets it and schedules
                // the task, later clicks do nothing, and this code never clears it.
                if (!appointmentListActivity.pendingFlag) {
                    appointmentListActivity.pendingFlag = true;
                    final SearchBarBinding2 mSearchBinding = appointmentListActivity.mSearchBinding;
                    if (mSearchBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                        throw null;
                    }
                    // The delay is 200 ms when the search field had focus, because the keyboard is
                    // hidden in this same click, and 0 otherwise. Focus is read before clearFocus
                    // so that the check sees the state from before the click.
                    int n3 = 0;
                    if (mSearchBinding.searchEdit.hasFocus()) {
                        n3 = 200;
                    }
                    final SearchBarBinding2 mSearchBinding2 = appointmentListActivity.mSearchBinding;
                    if (mSearchBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                        throw null;
                    }
                    mSearchBinding2.searchEdit.clearFocus();
                    final SearchBarBinding2 mSearchBinding3 = appointmentListActivity.mSearchBinding;
                    if (mSearchBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                        throw null;
                    }
                    ViewTextHelper.hideKeyboardFromView(mSearchBinding3.searchEdit);
                    final SearchBarBinding2 mSearchBinding4 = appointmentListActivity.mSearchBinding;
                    if (mSearchBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mSearchBinding");
                        throw null;
                    }
                    final TaskRunnable3 task = new TaskRunnable3(appointmentListActivity, 1);
                    // Posting on searchLayout runs TaskRunnable3 on the main thread after the
                    // delay. A 0 delay still waits for the next pass of the message queue.
                    mSearchBinding4.searchLayout.postDelayed(task, n3);
                    return;
                }
                return;
            }
            case 1: {
                final int defaultValue = AppointmentFilterActivity.DEFAULT_VALUE;
                final AppointmentFilterActivity appointmentFilterActivity = (AppointmentFilterActivity) this.target;
                Intrinsics.checkNotNullParameter(appointmentFilterActivity, "this$0");
                // Selects the sent-failure filter, then calls updateFilterViews after the change.
                appointmentFilterActivity.setMFilter(AppointmentFilter.FILTER_SENT_FAILURE);
                appointmentFilterActivity.updateFilterViews();
                return;
            }
            case 0: {
                final int cancelCode2 = AppLangSettingActivity.CANCEL_CODE;
                // Closes the app language screen.
                final AppLangSettingActivity appLangSettingActivity = (AppLangSettingActivity) this.target;
                Intrinsics.checkNotNullParameter(appLangSettingActivity, "this$0");
                appLangSettingActivity.finish();
                return;
            }
        }
    }

    /**
     * Builds and shows a picker for year, month, day, hour and minute over the appointment
     * screen's root view. It is bounded from six minutes after server time to one year after it,
     * starts at mDate, and sends its result to TimeSelectCallback variant 5. An unset mBinding or
     * mDate throws UninitializedPropertyAccessException before anything is attached.
     */
    private final void showTimePicker(final View view) {
        final int defaultFlag = CreateAppointmentActivity.DEFAULT_FLAG;
        final CreateAppointmentActivity createAppointmentActivity = (CreateAppointmentActivity) this.target;
        Intrinsics.checkNotNullParameter(createAppointmentActivity, "this$0");
        // Repeat taps on the trigger view are held off, and the content field's keyboard is closed
        // before the picker is built.
        ViewTextHelper.disableClickTemporarily(view);
        final AppointmentCreateBinding mBinding = createAppointmentActivity.mBinding;
        if (mBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        ViewTextHelper.hideKeyboard(createAppointmentActivity, mBinding.contentET);
        // Both bounds use server time, not the device clock. Lower bound: seconds and milliseconds
        // are zeroed and six minutes added. Calendar is lenient by default, so the minutes carry
        // over: 14:57:42.318 becomes 14:57:00.000 and then minute 63, which reads as 15:03:00.
        final long serverTimeMillis = DateTimeUtils.getServerTimeMillis(createAppointmentActivity);
        final Calendar instance = Calendar.getInstance();
        instance.setTime(new Date(serverTimeMillis));
        instance.set(13, 0);
        instance.set(14, 0);
        instance.set(12, instance.get(12) + 6);
        // Upper bound: the same instant with seconds and milliseconds zeroed and YEAR raised by
        // one. A February 29 base lands in a non-leap year and rolls to March 1 under lenient
        // Calendar.
        final Calendar instance2 = Calendar.getInstance();
        instance2.setTime(new Date(serverTimeMillis));
        instance2.set(13, 0);
        instance2.set(14, 0);
        instance2.set(1, instance2.get(1) + 1);
        final TimeSelectCallback timeSelectCallback = new TimeSelectCallback(createAppointmentActivity, 5);
        // The first block sets general defaults, and several fields are assigned again below,
        // where the later value wins. The effective type therefore shows year, month, day, hour
        // and minute and hides seconds, colors come from resources, cancelable ends false and
        // centerLabelOnly ends true.
        final PickerOptions pickerOptions = new PickerOptions();
        pickerOptions.type = new boolean[] { true, true, true, false, false, false };
        pickerOptions.cyclic = false;
        pickerOptions.submitColor = -16417281;
        pickerOptions.cancelColor = -16417281;
        pickerOptions.wheelBackgroundColor = -1;
        pickerOptions.titleBackgroundColor = -657931;
        pickerOptions.centerTextColor = -14013910;
        pickerOptions.cancelable = true;
        pickerOptions.centerLabelOnly = false;
        final Typeface typeface = Typeface.MONOSPACE;
        pickerOptions.dividerType = WheelView.DividerType.FILL;
        pickerOptions.itemsVisibleCount = 9;
        final int timeLayout = PickerLayoutIds.pickerview_time;
        pickerOptions.context = createAppointmentActivity;
        pickerOptions.timeSelectListener = timeSelectCallback;
        pickerOptions.type = new boolean[] { true, true, true, true, true, false };
        pickerOptions.cancelText = createAppointmentActivity.getString(R.string.title_cancel);
        pickerOptions.cancelColor = createAppointmentActivity.getResources().getColor(R.color.blue);
        pickerOptions.submitText = createAppointmentActivity.getString(R.string.btn_ok);
        pickerOptions.submitColor = createAppointmentActivity.getResources().getColor(R.color.blue);
        pickerOptions.wheelBackgroundColor = createAppointmentActivity.getResources().getColor(R.color.color_surface);
        pickerOptions.titleBackgroundColor = createAppointmentActivity.getResources().getColor(R.color.color_surface);
        pickerOptions.centerTextColor = createAppointmentActivity.getResources().getColor(R.color.color_on_background);
        final Calendar c = createAppointmentActivity.mDate;
        if (c == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mDate");
            throw null;
        }
        // mDate becomes the initial selection, while startDate and endDate bound what can be
        // picked.
        pickerOptions.date = c;
        pickerOptions.startDate = instance;
        pickerOptions.endDate = instance2;
        pickerOptions.cancelable = false;
        final String string = createAppointmentActivity.getString(R.string.calendar_year);
        final String string2 = createAppointmentActivity.getString(R.string.calendar_month);
        final String string3 = createAppointmentActivity.getString(R.string.calendar_day);
        final String string4 = createAppointmentActivity.getString(R.string.calendar_hour);
        final String string5 = createAppointmentActivity.getString(R.string.calendar_minute);
        final String string6 = createAppointmentActivity.getString(R.string.calendar_second);
        pickerOptions.labelYear = string;
        pickerOptions.labelMonth = string2;
        pickerOptions.labelDay = string3;
        pickerOptions.labelHours = string4;
        pickerOptions.labelMinutes = string5;
        pickerOptions.labelSeconds = string6;
        pickerOptions.centerLabelOnly = true;
        pickerOptions.cyclic = false;
        // With isDialog false the picker is an overlay added to decorView instead of a separate
        // Dialog window. decorView is the appointment binding's root.
        pickerOptions.isDialog = false;
        final AppointmentCreateBinding mBinding2 = createAppointmentActivity.mBinding;
        if (mBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
            throw null;
        }
        pickerOptions.decorView = mBinding2.getRoot();
        final Context n = pickerOptions.context;
        // The TimePickerView is assembled step by step from pickerOptions: layout, animations,
        // buttons, wheels and styling. Every option must therefore be set before this point.
        final TimePickerView pickerDialog = new TimePickerView(n);
        pickerDialog.options = pickerOptions;
        final Context n2 = pickerOptions.context;
        final Dialog existingDialog = pickerDialog.dialog;
        if (existingDialog != null) {
            existingDialog.setCancelable(pickerOptions.cancelable);
        }
        // The content is full width, wraps its height and uses gravity 80, which is
        // Gravity.BOTTOM. The dialog branch also adds 30 px side margins.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2, 80);
        final LayoutInflater from = LayoutInflater.from(n);
        final PickerOptions options = pickerDialog.options;
        // Dialog mode inflates a standalone root with a transparent background and puts it in a
        // Dialog using style custom_dialog2. That Dialog is centered with a scale animation and
        // has a dismiss listener, and a click on the root is forwarded to the picker.
        if (options.isDialog) {
            pickerDialog.dialogView = (ViewGroup) from.inflate(PickerLayoutIds.layout_basepickerview, null, false);
            pickerDialog.dialogView.setBackgroundColor(0);
            pickerDialog.contentContainer = (ViewGroup) pickerDialog.dialogView.findViewById(PickerViewIds.content_container);
            layoutParams.leftMargin = 30;
            layoutParams.rightMargin = 30;
            pickerDialog.contentContainer.setLayoutParams(layoutParams);
            if (pickerDialog.dialogView != null) {
                final int customDialogStyle = AnimStyleIds.custom_dialog2;
                pickerDialog.dialog = new Dialog(n, customDialogStyle);
                pickerDialog.dialog.setCancelable(pickerDialog.options.cancelable);
                pickerDialog.dialog.setContentView(pickerDialog.dialogView);
                final Window window = pickerDialog.dialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(AnimStyleIds.picker_view_scale_anim);
                    window.setGravity(Gravity.CENTER);
                }
                pickerDialog.dialog.setOnDismissListener(new PickerDismissListener(pickerDialog));
            }
            pickerDialog.dialogView.setOnClickListener(new ClickForwarder(pickerDialog));
        }
        else {
            // Falls back to the activity window's decor view only when no container was given.
            // Here decorView was set from the binding, so the root attaches to the appointment
            // layout. The cast to Activity would fail for a context that is not an activity.
            if (options.decorView == null) {
                options.decorView = (ViewGroup) ((Activity) n).getWindow().getDecorView();
            }
            // Inflated with decorView as parent for its layout params but not attached. It is
            // added only in the final show step, then stretched to match the parent both ways.
            pickerDialog.rootView = (ViewGroup) from.inflate(PickerLayoutIds.layout_basepickerview, pickerDialog.options.decorView, false);
            pickerDialog.rootView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            pickerDialog.options.getClass();
            pickerDialog.contentContainer = (ViewGroup) pickerDialog.rootView.findViewById(PickerViewIds.content_container);
            pickerDialog.contentContainer.setLayoutParams(layoutParams);
        }
        View view2;
        if (pickerDialog.options.isDialog) {
            view2 = pickerDialog.dialogView;
        }
        else {
            view2 = pickerDialog.rootView;
        }
        // The active root takes focus, so onKeyBackListener receives back key events while the
        // picker is up.
        view2.setFocusable(true);
        view2.setFocusableInTouchMode(true);
        view2.setOnKeyListener(pickerDialog.onKeyBackListener);
        // Both slide animations are loaded now. Only the in-animation is started in this method,
        // when the overlay is shown.
        pickerDialog.inAnimation = AnimationUtils.loadAnimation(n, AnimResources.pickerview_slide_in_bottom);
        pickerDialog.outAnimation = AnimationUtils.loadAnimation(n, AnimResources.pickerview_slide_out_bottom);
        pickerDialog.options.getClass();
        // The time layout is inflated into contentContainer and attached, so the lookups below
        // find the title, top bar, buttons and wheel container inside it.
        LayoutInflater.from(n2).inflate(timeLayout, pickerDialog.contentContainer);
        final int tvTitle = PickerViewIds.tvTitle;
        final TextView textView = (TextView) pickerDialog.contentContainer.findViewById(tvTitle);
        final int rvTopbar = PickerViewIds.rv_topbar;
        final View relativeLayout = (RelativeLayout) pickerDialog.contentContainer.findViewById(rvTopbar);
        final int btnSubmit = PickerViewIds.btnSubmit;
        final Button button = (Button) pickerDialog.contentContainer.findViewById(btnSubmit);
        final int btnCancel = PickerViewIds.btnCancel;
        final Button button2 = (Button) pickerDialog.contentContainer.findViewById(btnCancel);
        // Both buttons use the picker as their listener and are told apart by their tags, submit
        // and cancel.
        button.setTag("submit");
        button2.setTag("cancel");
        button.setOnClickListener(pickerDialog);
        button2.setOnClickListener(pickerDialog);
        // An empty text falls back to the library's default submit or cancel string. Here both
        // were set from resources.
        button.setText(TextUtils.isEmpty(pickerDialog.options.submitText) ? n2.getResources().getString(ResourceIds4.pickerview_submit) : pickerDialog.options.submitText);
        button2.setText(TextUtils.isEmpty(pickerDialog.options.cancelText) ? n2.getResources().getString(ResourceIds4.pickerview_cancel) : pickerDialog.options.cancelText);
        pickerDialog.options.getClass();
        String title;
        // TextUtils.isEmpty(null) is true, so the title text is always set to an empty string.
        if (TextUtils.isEmpty(null)) {
            title = "";
        }
        else {
            pickerDialog.options.getClass();
            title = null;
        }
        textView.setText(title);
        button.setTextColor(pickerDialog.options.submitColor);
        button2.setTextColor(pickerDialog.options.cancelColor);
        pickerDialog.options.getClass();
        textView.setTextColor(-16777216);
        // The top bar takes titleBackgroundColor, here the color_surface resource.
        relativeLayout.setBackgroundColor(pickerDialog.options.titleBackgroundColor);
        pickerDialog.options.getClass();
        // Button text is 17 and title text 18, in the scaled pixel unit that
        // TextView.setTextSize(float) uses.
        final float n3 = 17;
        button.setTextSize(n3);
        pickerDialog.options.getClass();
        button2.setTextSize(n3);
        pickerDialog.options.getClass();
        textView.setTextSize(18);
        final int timepicker = PickerViewIds.timepicker;
        final View linearLayout = (LinearLayout) pickerDialog.contentContainer.findViewById(timepicker);
        linearLayout.setBackgroundColor(pickerDialog.options.wheelBackgroundColor);
        final Object dateFormat = WheelTime.dateFormat;
        final PickerOptions k = pickerDialog.options;
        final boolean[] b = k.type;
        // The wheel model starts with the full 1900 to 2100 year range, months 1 to 12, days 1 to
        // 31, gravity 17 (Gravity.CENTER) and text size 18. It is stored on pickerDialog before
        // setupWheels runs.
        final WheelTime j = new WheelTime();
        j.startYear = 1900;
        j.endYear = 2100;
        j.startMonth = 1;
        j.endMonth = 12;
        j.startDay = 1;
        j.endDay = 31;
        j.view = linearLayout;
        j.type = b;
        j.gravity = 17;
        j.textSize = 18;
        pickerDialog.wheels = j;
        j.lunar = false;
        k.getClass();
        final PickerOptions k2 = pickerDialog.options;
        final Calendar d2 = k2.startDate;
        // Range checks come before setupWheels. With both bounds, start must not be later than
        // end, which holds here because start is six minutes and end one year past the same server
        // time. A lone start must be from 1900 on, and a lone end up to 2100.
        if (d2 != null && k2.endDate != null) {
            if (d2.getTimeInMillis() > pickerDialog.options.endDate.getTimeInMillis()) {
                throw new IllegalArgumentException("startDate can't be later than endDate");
            }
            pickerDialog.setupWheels();
        }
        else if (d2 != null) {
            if (d2.get(1) < 1900) {
                throw new IllegalArgumentException("The startDate can not as early as 1900");
            }
            pickerDialog.setupWheels();
        }
        else {
            final Calendar e = k2.endDate;
            if (e != null) {
                if (e.get(1) > 2100) {
                    throw new IllegalArgumentException("The endDate should not be later than 2100");
                }
                pickerDialog.setupWheels();
            }
            else {
                pickerDialog.setupWheels();
            }
        }
        final Calendar instance4 = Calendar.getInstance();
        final Calendar c2 = pickerDialog.options.date;
        int year;
        int month;
        int day;
        int second;
        int hour;
        int minute;
        // The initial wheel values come from options.date, which is mDate here. Only without a
        // date does the device clock fill them. MONTH is zero-based, so a value of 0 is the first
        // month.
        if (c2 == null) {
            instance4.setTimeInMillis(System.currentTimeMillis());
            year = instance4.get(1);
            month = instance4.get(2);
            day = instance4.get(5);
            hour = instance4.get(11);
            minute = instance4.get(12);
            second = instance4.get(13);
        }
        else {
            year = c2.get(1);
            month = pickerDialog.options.date.get(2);
            day = pickerDialog.options.date.get(5);
            hour = pickerDialog.options.date.get(11);
            minute = pickerDialog.options.date.get(12);
            second = pickerDialog.options.date.get(13);
        }
        // Fills the six wheels from the chosen values. The lunar flag selects between the two
        // layouts and was set to false when the wheel model was created.
        final WheelTime s = pickerDialog.wheels;
        final boolean isLunar = s.lunar;
        final boolean[] t1 = s.type;
        final int h = s.gravity;
        final View a = s.view;
        // Lunar layout: converts the solar date to a lunar year, month, day and leap flag. The
        // year wheel is filled with cycle names, and the month and day wheels with lunar names.
        if (isLunar) {
            // Convert the solar date into lunar year, month, day and leap flag
            final int solarMonth = month + 1;
            final int[] array = new int[4];
            final int[] newYearCodes = Preconditions2.solarNewYearCodes;
            // Table codes pack a new-year date as year<<9 | month<<5 | day, the same packing as
            // the comparison key. A date that sorts before that year's entry belongs to the
            // previous lunar year, so the index steps back by one.
            int yearIndex = year - newYearCodes[0];
            if (newYearCodes[yearIndex] > (year << 9 | solarMonth << 5 | day)) {
                yearIndex--;
            }
            final int newYearCode = newYearCodes[yearIndex];
            final int newYearYear = Preconditions2.extractBits(newYearCode, 12, 9);
            final int newYearMonth = Preconditions2.extractBits(newYearCode, 4, 5);
            final int newYearDay = Preconditions2.extractBits(newYearCode, 5, 0);
            // Days elapsed since that lunar new year, taken as the difference of two day numbers.
            final long daysSinceNewYear = Preconditions2.dayNumber(year, solarMonth, day) - Preconditions2.dayNumber(newYearYear, newYearMonth, newYearDay);
            final int monthCode = Preconditions2.lunarMonthCodes[yearIndex];
            final int leapMonth = Preconditions2.extractBits(monthCode, 4, 13);
            final int lunarYear = yearIndex + newYearCodes[0];
            // Counting starts at 1 on new year's day. A month has 30 days when its bit in
            // monthCode is set and 29 otherwise. For example, 45 elapsed days give 46; with a
            // 30-day first month that leaves month 2, day 16.
            long remainingDays = daysSinceNewYear + 1L;
            int lunarMonth = 1;
            for (int i = 0; i < 13; i++) {
                final long monthLength = Preconditions2.extractBits(monthCode, 1, 12 - i) == 1 ? 30 : 29;
                if (remainingDays <= monthLength) {
                    break;
                }
                lunarMonth++;
                remainingDays -= monthLength;
            }
            final int lunarDay = (int) remainingDays;
            array[0] = lunarYear;
            array[1] = lunarMonth;
            int leapFlag;
            // Months after the leap month shift down by one, and the month right after leapMonth
            // in the count is the leap month itself. With leapMonth 4, counted month 5 becomes
            // leap month 4 with flag 1, and counted month 6 becomes ordinary month 5.
            if (leapMonth != 0 && lunarMonth > leapMonth) {
                array[1] = lunarMonth - 1;
                if (lunarMonth == leapMonth + 1) {
                    leapFlag = 1;
                }
                else {
                    leapFlag = 0;
                }
            }
            else {
                leapFlag = 0;
            }
            array[2] = lunarDay;
            array[3] = leapFlag;
            final int monthNumber = array[1];
            final int monthIndex = monthNumber - 1;
            final int isLeapMonth = leapFlag == 1 ? 1 : 0;
            final WheelView s3 = s.yearWheel = (WheelView) a.findViewById(PickerViewIds.year);
            int yearValue = s.startYear;
            final int endYear = s.endYear;
            final long[] lunarInfo = LunarCalendarUtil.LUNAR_INFO;
            final ArrayList list = new ArrayList<>();
            // Lists years from startYear up to but not including endYear. Each year is named by
            // stem index (year - 4) mod 10 and branch index (year - 4) mod 12, followed by the
            // suffix, with the number in parentheses.
            for (; yearValue < endYear; yearValue++) {
                final StringBuilder builder = new StringBuilder();
                final String[] stems = LunarCalendarUtil.HEAVENLY_STEMS;
                final int cycleIndex = yearValue - 4;
                list.add(String.format("%s(%d)", DispatchAdapter.appendTwo(builder.append(stems[cycleIndex % 10]), LunarCalendarUtil.EARTHLY_BRANCHES[cycleIndex % 12], "\u5e74"),
                        Integer.valueOf(yearValue)));
            }
            s3.setAdapter(new NotificationParams(list));
            s.yearWheel.setLabel("");
            // Items start at startYear, so the selected index is the offset of the lunar year from
            // it.
            s.yearWheel.setCurrentItem(lunarYear - s.startYear);
            s.yearWheel.setGravity(h);
            final WheelView s4 = s.monthWheel = (WheelView) a.findViewById(PickerViewIds.month);
            final ArrayList<String> monthNames = LunarCalendarUtil.getMonthNames(lunarYear);
            s4.setAdapter(new NotificationParams(monthNames));
            s.monthWheel.setLabel("");
            final int d3 = LunarCalendarUtil.leapMonth(lunarYear);
            // In a year with a leap month, months after the leap one and the leap month itself
            // select index monthNumber, one past monthIndex.
            if (d3 != 0 && (monthIndex > d3 - 1 || isLeapMonth != 0)) {
                s.monthWheel.setCurrentItem(monthNumber);
            }
            else {
                s.monthWheel.setCurrentItem(monthIndex);
            }
            s.monthWheel.setGravity(h);
            s.dayWheel = (WheelView) a.findViewById(PickerViewIds.day);
            // Day names come from monthDays for the month index in a year without a leap month,
            // and from leapMonthDays otherwise. The selected item is lunarDay - 1.
            if (LunarCalendarUtil.leapMonth(lunarYear) == 0) {
                final WheelView dayWheel = s.dayWheel;
                final ArrayList<String> dayNames = LunarCalendarUtil.getDayNames(LunarCalendarUtil.monthDays(lunarYear, monthIndex));
                dayWheel.setAdapter(new NotificationParams(dayNames));
            }
            else {
                final WheelView dayWheel = s.dayWheel;
                final ArrayList<String> dayNames = LunarCalendarUtil.getDayNames(LunarCalendarUtil.leapMonthDays(lunarYear));
                dayWheel.setAdapter(new NotificationParams(dayNames));
            }
            s.dayWheel.setLabel("");
            s.dayWheel.setCurrentItem(lunarDay - 1);
            s.dayWheel.setGravity(h);
            (s.hourWheel = (WheelView) a.findViewById(PickerViewIds.hour)).setAdapter(new IntRangeList(0, 23));
            s.hourWheel.setCurrentItem(hour);
            s.hourWheel.setGravity(h);
            (s.minuteWheel = (WheelView) a.findViewById(PickerViewIds.min)).setAdapter(new IntRangeList(0, 59));
            s.minuteWheel.setCurrentItem(minute);
            s.minuteWheel.setGravity(h);
            (s.secondWheel = (WheelView) a.findViewById(PickerViewIds.second)).setAdapter(new IntRangeList(0, 59));
            s.secondWheel.setCurrentItem(minute);
            s.secondWheel.setGravity(h);
            s.yearWheel.setOnItemSelectedListener(new MultiAdapter(s));
            s.monthWheel.setOnItemSelectedListener(new CallbackRouter(s, 20));
            // type must hold exactly six flags, one per wheel in the order year, month, day, hour,
            // minute, second. A false flag hides its wheel with GONE.
            if (t1.length != 6) {
                throw new RuntimeException("type[] length is not 6");
            }
            s.yearWheel.setVisibility(t1[0] ? View.VISIBLE : View.GONE);
            s.monthWheel.setVisibility(t1[1] ? View.VISIBLE : View.GONE);
            s.dayWheel.setVisibility(t1[2] ? View.VISIBLE : View.GONE);
            s.hourWheel.setVisibility(t1[3] ? View.VISIBLE : View.GONE);
            s.minuteWheel.setVisibility(t1[4] ? View.VISIBLE : View.GONE);
            s.secondWheel.setVisibility(t1[5] ? View.VISIBLE : View.GONE);
            s.applyTextSize();
        }
        else {
            // Month numbers as strings, split into 31-day and 30-day months. A month in neither
            // list is February, and its length follows the leap-year rule below.
            final String[] longMonths = { "1", "3", "5", "7", "8", "10", "12" };
            final String[] shortMonths = { "4", "6", "9", "11" };
            final List list2 = Arrays.asList(longMonths);
            final List list3 = Arrays.asList(shortMonths);
            s.currentYear = year;
            final WheelView yearWheel = s.yearWheel = (WheelView) a.findViewById(PickerViewIds.year);
            final int startYear = s.startYear;
            final int endYear = s.endYear;
            // Year items run from startYear to endYear, so the selected index is the offset: year
            // startYear + 2 selects item 2.
            yearWheel.setAdapter(new IntRangeList(startYear, endYear));
            s.yearWheel.setCurrentItem(year - s.startYear);
            s.yearWheel.setGravity(h);
            final WheelView monthWheel = (WheelView) a.findViewById(PickerViewIds.month);
            s.monthWheel = monthWheel;
            final int j3 = s.startYear;
            final int k4 = s.endYear;
            // The month range depends on where the year falls. A one-year range shows startMonth
            // to endMonth, the first year starts at startMonth, the last year ends at endMonth,
            // and any other year shows 1 to 12. With startMonth 3 and a zero-based month of 4, the
            // item is 4 + 1 - 3 = 2, which reads 5.
            if (j3 == k4) {
                final int startMonth = s.startMonth;
                final int endMonth = s.endMonth;
                monthWheel.setAdapter(new IntRangeList(startMonth, endMonth));
                s.monthWheel.setCurrentItem(month + 1 - s.startMonth);
            }
            else if (year == j3) {
                final int startMonth = s.startMonth;
                monthWheel.setAdapter(new IntRangeList(startMonth, 12));
                s.monthWheel.setCurrentItem(month + 1 - s.startMonth);
            }
            else if (year == k4) {
                final int endMonth = s.endMonth;
                monthWheel.setAdapter(new IntRangeList(1, endMonth));
                s.monthWheel.setCurrentItem(month);
            }
            else {
                monthWheel.setAdapter(new IntRangeList(1, 12));
                s.monthWheel.setCurrentItem(month);
            }
            s.monthWheel.setGravity(h);
            s.dayWheel = (WheelView) a.findViewById(PickerViewIds.day);
            int n22;
            // Gregorian rule: a year is leap when divisible by 4 and not by 100, or when divisible
            // by 400. A century year is leap only when divisible by 400.
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                n22 = 1;
            }
            else {
                n22 = 0;
            }
            final int l2 = s.startYear;
            final int m = s.endYear;
            // When the whole range lies in one month, endDay is clamped to that month's length and
            // the wheel runs from startDay to endDay. An endDay of 31 in a 30-day month becomes
            // 30. The selected item is day - startDay.
            if (l2 == m && s.startMonth == s.endMonth) {
                final int n23 = month + 1;
                if (list2.contains(String.valueOf(n23))) {
                    if (s.endDay > 31) {
                        s.endDay = 31;
                    }
                    s.dayWheel.setAdapter(new IntRangeList(s.startDay, s.endDay));
                }
                else if (list3.contains(String.valueOf(n23))) {
                    if (s.endDay > 30) {
                        s.endDay = 30;
                    }
                    s.dayWheel.setAdapter(new IntRangeList(s.startDay, s.endDay));
                }
                else if (n22 != 0) {
                    if (s.endDay > 29) {
                        s.endDay = 29;
                    }
                    s.dayWheel.setAdapter(new IntRangeList(s.startDay, s.endDay));
                }
                else {
                    if (s.endDay > 28) {
                        s.endDay = 28;
                    }
                    s.dayWheel.setAdapter(new IntRangeList(s.startDay, s.endDay));
                }
                s.dayWheel.setCurrentItem(day - s.startDay);
            }
            else {
                int j4;
                // In the first month of the range the days start at startDay and run to the
                // month's end. j4 holds month + 1 and is only assigned when the year equals the
                // start year.
                if (year == l2 && (j4 = month + 1) == s.startMonth) {
                    if (list2.contains(String.valueOf(j4))) {
                        s.dayWheel.setAdapter(new IntRangeList(s.startDay, 31));
                    }
                    else if (list3.contains(String.valueOf(j4))) {
                        s.dayWheel.setAdapter(new IntRangeList(s.startDay, 30));
                    }
                    else {
                        final int defaultLastDay = n22 != 0 ? 29 : 28;
                        s.dayWheel.setAdapter(new IntRangeList(s.startDay, defaultLastDay));
                    }
                    s.dayWheel.setCurrentItem(day - s.startDay);
                }
                else {
                    int endMonthValue;
                    // In the last month of the range the days run from 1 to endDay, which is
                    // clamped to the month's length as above.
                    if (year == m && (endMonthValue = month + 1) == s.endMonth) {
                        if (list2.contains(String.valueOf(endMonthValue))) {
                            if (s.endDay > 31) {
                                s.endDay = 31;
                            }
                            s.dayWheel.setAdapter(new IntRangeList(1, s.endDay));
                        }
                        else if (list3.contains(String.valueOf(endMonthValue))) {
                            if (s.endDay > 30) {
                                s.endDay = 30;
                            }
                            s.dayWheel.setAdapter(new IntRangeList(1, s.endDay));
                        }
                        else if (n22 != 0) {
                            if (s.endDay > 29) {
                                s.endDay = 29;
                            }
                            s.dayWheel.setAdapter(new IntRangeList(1, s.endDay));
                        }
                        else {
                            if (s.endDay > 28) {
                                s.endDay = 28;
                            }
                            s.dayWheel.setAdapter(new IntRangeList(1, s.endDay));
                        }
                        s.dayWheel.setCurrentItem(day - 1);
                    }
                    else {
                        // Any other month shows its full length; February has 29 days in a leap
                        // year and 28 otherwise. Days are one-based, so the selected item is day -
                        // 1.
                        final int n29 = 29;
                        final int monthValue = month + 1;
                        if (list2.contains(String.valueOf(monthValue))) {
                            s.dayWheel.setAdapter(new IntRangeList(1, 31));
                        }
                        else if (list3.contains(String.valueOf(monthValue))) {
                            s.dayWheel.setAdapter(new IntRangeList(1, 30));
                        }
                        else {
                            final int lastDay = n22 == 0 ? 28 : n29;
                            s.dayWheel.setAdapter(new IntRangeList(1, lastDay));
                        }
                        s.dayWheel.setCurrentItem(day - 1);
                    }
                }
            }
            s.dayWheel.setGravity(h);
            (s.hourWheel = (WheelView) a.findViewById(PickerViewIds.hour)).setAdapter(new IntRangeList(0, 23));
            s.hourWheel.setCurrentItem(hour);
            s.hourWheel.setGravity(h);
            (s.minuteWheel = (WheelView) a.findViewById(PickerViewIds.min)).setAdapter(new IntRangeList(0, 59));
            s.minuteWheel.setCurrentItem(minute);
            s.minuteWheel.setGravity(h);
            (s.secondWheel = (WheelView) a.findViewById(PickerViewIds.second)).setAdapter(new IntRangeList(0, 59));
            s.secondWheel.setCurrentItem(second);
            s.secondWheel.setGravity(h);
            s.yearWheel.setOnItemSelectedListener(new ConstraintsController(s, list2, list3));
            s.monthWheel.setOnItemSelectedListener(new ActivityFavoriteVideoPlayBinding(s, list2, list3));
            // Checked after the wheels are filled, so a wrong length throws before any visibility
            // is set. Here type has six entries and the last is false, so the seconds wheel is
            // hidden.
            if (t1.length != 6) {
                throw new IllegalArgumentException("type[] length is not 6");
            }
            s.yearWheel.setVisibility(t1[0] ? View.VISIBLE : View.GONE);
            s.monthWheel.setVisibility(t1[1] ? View.VISIBLE : View.GONE);
            s.dayWheel.setVisibility(t1[2] ? View.VISIBLE : View.GONE);
            s.hourWheel.setVisibility(t1[3] ? View.VISIBLE : View.GONE);
            s.minuteWheel.setVisibility(t1[4] ? View.VISIBLE : View.GONE);
            s.secondWheel.setVisibility(t1[5] ? View.VISIBLE : View.GONE);
            s.applyTextSize();
        }
        final WheelTime s5 = pickerDialog.wheels;
        final PickerOptions k5 = pickerDialog.options;
        final String g3 = k5.labelYear;
        final String h2 = k5.labelMonth;
        final String i2 = k5.labelDay;
        final String j5 = k5.labelHours;
        final String k6 = k5.labelMinutes;
        final String l3 = k5.labelSeconds;
        // Labels are set only for solar wheels. A null label falls back to the library's default
        // resource string; here all six come from the calendar_* strings.
        if (!s5.lunar) {
            final View a3 = s5.view;
            if (g3 != null) {
                s5.yearWheel.setLabel(g3);
            }
            else {
                s5.yearWheel.setLabel(a3.getContext().getString(ResourceIds4.pickerview_year));
            }
            if (h2 != null) {
                s5.monthWheel.setLabel(h2);
            }
            else {
                s5.monthWheel.setLabel(a3.getContext().getString(ResourceIds4.pickerview_month));
            }
            if (i2 != null) {
                s5.dayWheel.setLabel(i2);
            }
            else {
                s5.dayWheel.setLabel(a3.getContext().getString(ResourceIds4.pickerview_day));
            }
            if (j5 != null) {
                s5.hourWheel.setLabel(j5);
            }
            else {
                s5.hourWheel.setLabel(a3.getContext().getString(ResourceIds4.pickerview_hours));
            }
            if (k6 != null) {
                s5.minuteWheel.setLabel(k6);
            }
            else {
                s5.minuteWheel.setLabel(a3.getContext().getString(ResourceIds4.pickerview_minutes));
            }
            if (l3 != null) {
                s5.secondWheel.setLabel(l3);
            }
            else {
                s5.secondWheel.setLabel(a3.getContext().getString(ResourceIds4.pickerview_seconds));
            }
        }
        final WheelTime offsetWheels = pickerDialog.wheels;
        pickerDialog.options.getClass();
        pickerDialog.options.getClass();
        pickerDialog.options.getClass();
        pickerDialog.options.getClass();
        pickerDialog.options.getClass();
        pickerDialog.options.getClass();
        // Every wheel gets a horizontal text offset of 0.
        offsetWheels.yearWheel.setTextXOffset(0);
        offsetWheels.monthWheel.setTextXOffset(0);
        offsetWheels.dayWheel.setTextXOffset(0);
        offsetWheels.hourWheel.setTextXOffset(0);
        offsetWheels.minuteWheel.setTextXOffset(0);
        offsetWheels.secondWheel.setTextXOffset(0);
        final WheelTime countWheels = pickerDialog.wheels;
        // All six wheels show itemsVisibleCount rows, which is 9 from the options above.
        final int z2 = pickerDialog.options.itemsVisibleCount;
        countWheels.dayWheel.setItemsVisibleCount(z2);
        countWheels.monthWheel.setItemsVisibleCount(z2);
        countWheels.yearWheel.setItemsVisibleCount(z2);
        countWheels.hourWheel.setItemsVisibleCount(z2);
        countWheels.minuteWheel.setItemsVisibleCount(z2);
        countWheels.secondWheel.setItemsVisibleCount(z2);
        final WheelTime gradientWheels = pickerDialog.wheels;
        pickerDialog.options.getClass();
        // The alpha gradient is off for every wheel, so items away from the center are not faded
        // by it.
        gradientWheels.dayWheel.setAlphaGradient(false);
        gradientWheels.monthWheel.setAlphaGradient(false);
        gradientWheels.yearWheel.setAlphaGradient(false);
        gradientWheels.hourWheel.setAlphaGradient(false);
        gradientWheels.minuteWheel.setAlphaGradient(false);
        gradientWheels.secondWheel.setAlphaGradient(false);
        // Outside-touch dismissal is wired only on the overlay root. cancelable is false here, so
        // the outmost container gets no touch listener and a tap outside the wheels leaves the
        // picker open.
        final boolean w = pickerDialog.options.cancelable;
        final View f5 = pickerDialog.rootView;
        if (f5 != null) {
            final View viewById = f5.findViewById(PickerViewIds.outmost_container);
            if (w) {
                viewById.setOnTouchListener(pickerDialog.onCancelableTouchListener);
            }
            else {
                viewById.setOnTouchListener(null);
            }
        }
        final WheelTime cyclicWheels = pickerDialog.wheels;
        // cyclic is false, so the wheels stop at their first and last items and do not wrap;
        // minute 59 does not roll on to 0.
        final boolean f6 = pickerDialog.options.cyclic;
        cyclicWheels.yearWheel.setCyclic(f6);
        cyclicWheels.monthWheel.setCyclic(f6);
        cyclicWheels.dayWheel.setCyclic(f6);
        cyclicWheels.hourWheel.setCyclic(f6);
        cyclicWheels.minuteWheel.setCyclic(f6);
        cyclicWheels.secondWheel.setCyclic(f6);
        final WheelTime dividerWheels = pickerDialog.wheels;
        pickerDialog.options.getClass();
        // The divider color is fixed for all wheels, while the divider type comes from the
        // options, FILL here.
        dividerWheels.dayWheel.setDividerColor(-2763307);
        dividerWheels.monthWheel.setDividerColor(-2763307);
        dividerWheels.yearWheel.setDividerColor(-2763307);
        dividerWheels.hourWheel.setDividerColor(-2763307);
        dividerWheels.minuteWheel.setDividerColor(-2763307);
        dividerWheels.secondWheel.setDividerColor(-2763307);
        final WheelTime s6 = pickerDialog.wheels;
        final WheelView.DividerType y = pickerDialog.options.dividerType;
        s6.dayWheel.setDividerType(y);
        s6.monthWheel.setDividerType(y);
        s6.yearWheel.setDividerType(y);
        s6.hourWheel.setDividerType(y);
        s6.minuteWheel.setDividerType(y);
        s6.secondWheel.setDividerType(y);
        final WheelTime spacingWheels = pickerDialog.wheels;
        pickerDialog.options.getClass();
        // Line spacing 1.6 and the off-center text color are fixed for all wheels. The centered
        // text color comes from the color_on_background resource set above.
        spacingWheels.dayWheel.setLineSpacingMultiplier(1.6f);
        spacingWheels.monthWheel.setLineSpacingMultiplier(1.6f);
        spacingWheels.yearWheel.setLineSpacingMultiplier(1.6f);
        spacingWheels.hourWheel.setLineSpacingMultiplier(1.6f);
        spacingWheels.minuteWheel.setLineSpacingMultiplier(1.6f);
        spacingWheels.secondWheel.setLineSpacingMultiplier(1.6f);
        final WheelTime outColorWheels = pickerDialog.wheels;
        pickerDialog.options.getClass();
        outColorWheels.dayWheel.setTextColorOut(-5723992);
        outColorWheels.monthWheel.setTextColorOut(-5723992);
        outColorWheels.yearWheel.setTextColorOut(-5723992);
        outColorWheels.hourWheel.setTextColorOut(-5723992);
        outColorWheels.minuteWheel.setTextColorOut(-5723992);
        outColorWheels.secondWheel.setTextColorOut(-5723992);
        final WheelTime s7 = pickerDialog.wheels;
        final int textColorCenter = pickerDialog.options.centerTextColor;
        s7.dayWheel.setTextColorCenter(textColorCenter);
        s7.monthWheel.setTextColorCenter(textColorCenter);
        s7.yearWheel.setTextColorCenter(textColorCenter);
        s7.hourWheel.setTextColorCenter(textColorCenter);
        s7.minuteWheel.setTextColorCenter(textColorCenter);
        s7.secondWheel.setTextColorCenter(textColorCenter);
        final WheelTime s8 = pickerDialog.wheels;
        final PickerOptions k7 = pickerDialog.options;
        // centerLabelOnly is true, so the unit label is drawn only next to the centered item of
        // each wheel.
        final boolean x = k7.centerLabelOnly;
        s8.dayWheel.isCenterLabel(x);
        s8.monthWheel.isCenterLabel(x);
        s8.yearWheel.isCenterLabel(x);
        s8.hourWheel.isCenterLabel(x);
        s8.minuteWheel.isCenterLabel(x);
        s8.secondWheel.isCenterLabel(x);
        // Shows the picker: the Dialog when isDialog is set, otherwise the overlay. The parent
        // check and the showing flag keep the root from being added twice. Only then is it added
        // to decorView, animated in from the bottom and given focus for back key handling.
        final boolean isDialog = k7.isDialog;
        if (isDialog) {
            final Dialog shownDialog = pickerDialog.dialog;
            if (shownDialog != null) {
                shownDialog.show();
            }
        }
        else if (isDialog || pickerDialog.rootView.getParent() == null && !pickerDialog.showing) {
            pickerDialog.showing = true;
            final ViewGroup rootView = pickerDialog.rootView;
            pickerDialog.options.decorView.addView(rootView);
            pickerDialog.contentContainer.startAnimation(pickerDialog.inAnimation);
            pickerDialog.rootView.requestFocus();
        }
    }
}
