/*
 * A single click listener that many screens share. The constructor stores a target object and an
 * action number. onClick switches on that number, casts target to the type the chosen case
 * expects, and runs that screen's handler: finishing an activity, starting another with extras,
 * cancelling an SSL error, clearing a search filter, or deleting cached files. Whoever builds the
 * listener must pair the number with a matching target, because a mismatch throws
 * ClassCastException only when the view is clicked. Any number without its own case goes to the
 * default branch, which treats target as a TimelineFragment. Each case runs on the click thread
 * and hands slow work to executors, coroutines or Rx schedulers.
 */
package unnamed;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;


import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Buddy;
import org.weldabex.api.WFile;
import org.weldabex.api.WPhoto;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.SplashActivity;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.call.GroupCallActivity;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCodeActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventCreateActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.ServiceSettingsActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTOtherOperationActivity;
import org.garrorio.wowtalkbiz.cooperation.notice.CooperationNoticeActivity;
import org.garrorio.wowtalkbiz.login.LoginActivity;
import org.garrorio.wowtalkbiz.me.InputSimpleTextActivity;
import org.garrorio.wowtalkbiz.me.PinCodeValidateActivity;
import org.garrorio.wowtalkbiz.me.PushToTalkSettingActivity;
import org.garrorio.wowtalkbiz.me.StampSuggestSetting;
import org.garrorio.wowtalkbiz.me.TalkEffectSetting;
import org.garrorio.wowtalkbiz.me.safetyarea.RegionSettingActivity;
import org.garrorio.wowtalkbiz.sms.ChattingActivity;
import org.garrorio.wowtalkbiz.sms.FavoriteContactWidgetConfigureActivity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilterActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskDetailActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditViewModel;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;

public final class ActionClickListener3
        implements View.OnClickListener {

    /**
     * Chooses the switch case in onClick. It is fixed at construction, so one instance always does
     * the same thing.
     */
    public final int action;
    /**
     * The object the selected case works on. Its runtime type must be the one that case casts to,
     * and most cases also reject null through Intrinsics before using it.
     */
    public final java.lang.Object target;
    
    /**
     * The arguments come target first, then action number, which is the reverse of the field
     * order.
     */
    public ActionClickListener3(Object obj, int i)
    {
        action = i;
        target = obj;
    }
    // 根据不同的action，执行不同的操作
    @Override
    public final void onClick(View view)
    {
        switch (action)
        {
        // Cancelling the handler rejects the certificate error, so the WebView does not go on
        // loading that request.
        case 0: // '\0'
            ((SslErrorHandler)target).cancel();
            return;

        case 1: // '\001'
        {
            AppointmentListActivity appointmentlistactivity = (AppointmentListActivity)target;
            // This throws if target is null, naming the parameter "this$0", before any intent is
            // built.
            Intrinsics.checkNotNullParameter(appointmentlistactivity, "this$0");
            Intent intent = new Intent(appointmentlistactivity, AppointmentFilterActivity.class);
            // Passes the filter's current value, which may be null, so the filter screen opens
            // with the current selection.
            intent.putExtra("filter", appointmentlistactivity.filter.getValue());
            // The filter screen's result comes back tagged with request code 1005.
            appointmentlistactivity.startActivityForResult(intent, 1005);
            return;
        }

        case 2: // '\002'
        {
            ChattingActivity.Launcher launcher = ChattingActivity.Companion;
            ChattingActivity chattingactivity = (ChattingActivity)target;
            Intrinsics.checkNotNullParameter(chattingactivity, "this$0");
            Intent intent1 = new Intent(chattingactivity, EventsActivity.class);
            intent1.putExtra("parent_is_chat", true);
            intent1.putExtra("show_current_time_event", true);
            // The chat must already have a buddy. If it does not, checkNotNull throws and the
            // events screen is never opened.
            Buddy buddy = chattingactivity.getChatViewModel().buddy;
            Intrinsics.checkNotNull(buddy);
            intent1.putExtra("target_email", buddy.email);
            // The events screen's result returns with request code 8.
            chattingactivity.startActivityForResult(intent1, 8);
            return;
        }

        case 3: // '\003'
        {
            int defaultTabIndex = CooperationNoticeActivity.DEFAULT_TAB_INDEX;
            Activity activity = (CooperationNoticeActivity)target;
            Intrinsics.checkNotNullParameter(activity, "this$0");
            activity.finish();
            return;
        }

        case 4: // '\004'
        {
            int defaultFlag = CreateAppointmentActivity.DEFAULT_FLAG;
            CreateAppointmentActivity createappointmentactivity = (CreateAppointmentActivity)target;
            Intrinsics.checkNotNullParameter(createappointmentactivity, "this$0");
            AppointmentCreateBinding binding = createappointmentactivity.mBinding;
            // mBinding is assigned later in the activity's life. If a click arrives before it is
            // set, the access throws UninitializedPropertyAccessException naming "mBinding"
            // instead of a plain NullPointerException.
            if (binding == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            Editable editable = binding.contentET.getText();
            Intrinsics.checkNotNullExpressionValue(editable, "getText(...)");
            // The live Editable from the content field is passed as it is, without converting it
            // to a String.
            createappointmentactivity.commitAppointment(editable);
            return;
        }

        case 5: // '\005'
        {
            CreateTimelineActivity createtimelineactivity = (CreateTimelineActivity)target;
            // Only a post holding files schedules the IO task, which deletes them. finish() runs
            // either way and does not wait for that task.
            if (!createtimelineactivity.timeline.photos.isEmpty())
            {
                ThreadPools.defaultExecutor.execute(new DispatchRunnable10(createtimelineactivity, 3));
            }
            createtimelineactivity.finish();
            return;
        }

        // All the work is delegated to the target's performAction, so this case adds no behaviour
        // of its own.
        case 6: // '\006'
            ((ActionTarget)target).performAction();
            return;

        case 7: // '\007'
        {
            int zero = EventCreateActivity.zero;
            ((EventCreateActivity)target).finish();
            return;
        }

        case 8: // '\b'
        {
            int linkCodeLimit = ExternalChatLinkCodeActivity.DEFAULT_INDEX;
            ExternalChatLinkCodeActivity externalchatlinkcodeactivity = (ExternalChatLinkCodeActivity)target;
            Intrinsics.checkNotNullParameter(externalchatlinkcodeactivity, "this$0");
            Intent intent2 = new Intent();
            ExternalChatLinkCodeBinding binding = externalchatlinkcodeactivity.mBinding;
            if (binding == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            // The code text is passed as typed. DEFAULT_INDEX is read above but not applied
            // here.
            intent2.putExtra("external_chat_link_code", binding.linkCodeET.getText().toString());
            // setResult must run before finish() for the caller to
            // receive it.
            externalchatlinkcodeactivity.setResult(Activity.RESULT_OK, intent2);
            externalchatlinkcodeactivity.finish();
            return;
        }

        case 9: // '\t'
        {
            int no_result = FavoriteContactWidgetConfigureActivity.NO_RESULT;
            FavoriteContactWidgetConfigureActivity favoritecontactwidgetconfigureactivity = (FavoriteContactWidgetConfigureActivity)target;
            Intrinsics.checkNotNullParameter(favoritecontactwidgetconfigureactivity, "this$0");
            // getInstance is called with the application instance before the static login query,
            // and its return value is discarded.
            AppPreferences.getInstance(WeldaBexApplication.instance);
            // The login state is read again on every click and stored on the activity, so a login
            // made since the screen opened is picked up.
            favoritecontactwidgetconfigureactivity.loggedIn = AppPreferences.isLoggedIn();
            Intent intent3 = new Intent();
            // A logged-in user gets the contact picker in mode 1 with multiple favorites turned
            // off, so only one contact can be chosen. Otherwise the user is sent to the splash
            // screen.
            if (favoritecontactwidgetconfigureactivity.loggedIn)
            {
                intent3.setClass(favoritecontactwidgetconfigureactivity, SelectContactsActivity.class);
                intent3.putExtra("contacts_select_mode", 1);
                intent3.putExtra("can_select_multiple_favorite", false);
            } else
            {
                intent3.setClass(favoritecontactwidgetconfigureactivity, SplashActivity.class);
            }
            // Both branches use request code 3, so the result handler cannot tell from the code
            // which screen answered.
            favoritecontactwidgetconfigureactivity.startActivityForResult(intent3, 3);
            return;
        }

        case 10: // '\n'
        {
            GroupCallActivity groupcallactivity = (GroupCallActivity)target;
            Intrinsics.checkNotNullParameter(groupcallactivity, "this$0");
            groupcallactivity.finish();
            return;
        }

        case 11: // '\013'
        {
            GroupChatInfoActivity groupchatinfoactivity = (GroupChatInfoActivity)target;
            // The loading dialog is shown on every click, even when a load task already exists.
            groupchatinfoactivity.loadingDialog.show();
            // Only the first click starts a member load. The task is stored in memberLoadTask, and
            // while that field is non-null later clicks start no second task.
            if (groupchatinfoactivity.memberLoadTask == null)
            {
                groupchatinfoactivity.memberLoadTask = (new AsyncOperationTask(groupchatinfoactivity, 1)).executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
            }
            return;
        }

        case 12: // '\f'
        {
            int defaultCode = InputSimpleTextActivity.defaultCode;
            Activity activity1 = (InputSimpleTextActivity)target;
            Intrinsics.checkNotNullParameter(activity1, "this$0");
            activity1.finish();
            return;
        }

        case 13: // '\r'
        {
            int unsetCode = KOTMainActivity.UNSET_CODE;
            Context context = (KOTMainActivity)target;
            Intrinsics.checkNotNullParameter(context, "this$0");
            Intent intent4 = new Intent(context, KOTOtherOperationActivity.class);
            // Plain startActivity, so no result comes back to KOTMainActivity.
            context.startActivity(intent4);
            return;
        }

        case 14: // '\016'
        {
            AppPreferences accountManager = LoginActivity.accountManager;
            LoginActivity loginactivity = (LoginActivity)target;
            Intrinsics.checkNotNullParameter(loginactivity, "this$0");
            // Hides the soft keyboard for the focused view, which may be null, before starting the
            // default login.
            ViewTextHelper.hideKeyboard(loginactivity, loginactivity.getCurrentFocus());
            loginactivity.doDefaultLogin();
            return;
        }

        case 15: // '\017'
        {
            MessageDetailAdapter messagedetailadapter = (MessageDetailAdapter)target;
            Intrinsics.checkNotNullParameter(messagedetailadapter, "this$0");
            // isEditing works as a guard: once a button message is sent, later clicks do nothing
            // until something else resets the flag.
            if (!messagedetailadapter.isEditing)
            {
                // Only views whose tag holds a MessageButton react. A click on a view with no tag
                // leaves isEditing false.
                MessageButton messagebutton = (MessageButton)view.getTag();
                if (messagebutton != null)
                {
                    // The flag is set before the send is launched, so a fast second click cannot
                    // start another send.
                    messagedetailadapter.isEditing = true;
                    view.setBackgroundColor(messagedetailadapter.context.getResources().getColor(R.color.light_blue));
                    ChattingViewModel messageViewModel = messagedetailadapter.viewModel;
                    // getClass() here only makes a null viewModel throw at this point, before the
                    // coroutine is launched.
                    messageViewModel.getClass();
                    // The button message is sent in a coroutine on the view model's scope. The
                    // MessageTask below runs on the default executor in parallel, with no ordering
                    // between the two.
                    CoroutineLauncher.launch(NetworkUtils.getViewModelScope(messageViewModel), null, new SendButtonMessageContinuation(messagebutton, messageViewModel, null), 3);
                    ThreadPools.defaultExecutor.execute(new MessageTask(5, messagedetailadapter, view));
                }
            }
            return;
        }

        case 16: // '\020'
        {
            PickDeptAndGroupActivity pickdeptandgroupactivity = (PickDeptAndGroupActivity)target;
            // The wait dialog is shown first. The result is then built on an Rx IO thread and
            // delivered on the main thread to CallbackDispatcher6.
            pickdeptandgroupactivity.messageBox.showWaitDialog();
            TaggedCallback taggedcallback = new TaggedCallback(pickdeptandgroupactivity, 20);
            (new CreateObservable(taggedcallback)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackDispatcher6(pickdeptandgroupactivity, 22), Functions.ON_ERROR_MISSING);
            return;
        }

        case 17: // '\021'
        {
            int defaultValue = PinCodeValidateActivity.DEFAULT_VALUE;
            PinCodeValidateActivity pincodevalidateactivity = (PinCodeValidateActivity)target;
            // Each getClass() call throws if userManager is null, before the static preference
            // setter after it runs.
            pincodevalidateactivity.userManager.getClass();
            // PIN lock, PIN selection (reset to 0) and biometric unlock are all switched off
            // before the follow-up action is queued on the high-priority executor.
            AppPreferences.setPinCodeOn(false);
            pincodevalidateactivity.userManager.getClass();
            AppPreferences.setPinCodeSelect(0);
            pincodevalidateactivity.userManager.getClass();
            AppPreferences.setBiometricOnOff(false);
            ThreadPools.highExecutor.execute(new ActivityAction(pincodevalidateactivity, 0));
            return;
        }

        case 18: // '\022'
        {
            PushToTalkActivity pushtotalkactivity = (PushToTalkActivity)target;
            Intrinsics.checkNotNullParameter(pushtotalkactivity, "this$0");
            // While in a session, a tap means rejoin: reJoin is set, then leave is sent
            // before join. Both button and status are refreshed after the events are sent.
            if (pushtotalkactivity.hasChannel)
            {
                pushtotalkactivity.setReJoin(true);
                
                pushtotalkactivity.sendAction("leave_session");
                pushtotalkactivity.sendAction("join_session");
            } else
            {
                pushtotalkactivity.sendAction("join_session");
            }
            pushtotalkactivity.refreshUi();
            
            pushtotalkactivity.refreshChannelState();
            
            return;
        }

        case 19: // '\023'
        {
            int defaultCode1 = PushToTalkSettingActivity.defaultCode;
            PushToTalkSettingActivity pushtotalksettingactivity = (PushToTalkSettingActivity)target;
            Intrinsics.checkNotNullParameter(pushtotalksettingactivity, "this$0");
            // Opens the system Bluetooth settings screen through its action string. No result is
            // requested.
            Intent intent5 = new Intent("android.settings.BLUETOOTH_SETTINGS");
            pushtotalksettingactivity.startActivity(intent5);
            return;
        }

        case 20: // '\024'
        {
            int defaultValue1 = RegionSettingActivity.DEFAULT_VALUE;
            RegionSettingActivity regionsettingactivity = (RegionSettingActivity)target;
            Intrinsics.checkNotNullParameter(regionsettingactivity, "this$0");
            // Opens the area picker with argument 0.
            regionsettingactivity.openSelectArea(0);
            return;
        }

        case 21: // '\025'
        {
            SearchActivity searchactivity = (SearchActivity)target;
            SearchState searchstate = searchactivity.filterParams;
            ChatFilter chatfilter = searchstate.chatFilter;
            // Clears senders, chats and both time bounds (set to 0) of the filter being edited,
            // then redraws all four filter views and the summary.
            chatfilter.buddies.clear();
            chatfilter.contacts.clear();
            chatfilter.startTime = 0L;
            chatfilter.endTime = 0L;
            searchactivity.showSenderAvatars(searchstate.chatFilter);
            searchactivity.showConversationAvatars(searchstate.chatFilter);
            searchactivity.showStartTime(searchstate.chatFilter);
            searchactivity.showEndTime(searchstate.chatFilter);
            searchactivity.showFilterSummary(searchstate.chatFilter, true);
            return;
        }

        case 22: // '\026'
        {
            SelectContactsActivity selectcontactsactivity = SelectContactsActivity.instance;
            ((SelectContactsActivity)target).commitSelection();
            return;
        }

        case 23: // '\027'
        {
            int defaultIndex = ServiceSettingsActivity.DEFAULT_INDEX;
            BottomButtonBoard bottombuttonboard = (BottomButtonBoard)target;
            // The null check names the parameter "$board", because here target is the bottom board
            // itself and not an activity.
            Intrinsics.checkNotNullParameter(bottombuttonboard, "$board");
            bottombuttonboard.dismiss();
            return;
        }

        case 24: // '\030'
        {
            int defaultCode2 = StampSuggestSetting.defaultCode;
            StampSuggestSetting stampsuggestsetting = (StampSuggestSetting)target;
            Intrinsics.checkNotNullParameter(stampsuggestsetting, "this$0");
            StampSuggestBinding configurebinding = stampsuggestsetting.mBinding;
            if (configurebinding == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
            }
            // The label is set to the Chinese-language string, and the matching code "zh" is
            // stored below. mPref is only null-checked, because the setter is static.
            configurebinding.stampLanguages.setText(R.string.stamp_widget_lang_cn);
            AppPreferences appPreferences = stampsuggestsetting.mPref;
            if (appPreferences == null)
            {
                Intrinsics.throwUninitializedPropertyAccessException("mPref");
                throw null;
            }
            AppPreferences.setStampSuggestLangCode("zh");
            BottomButtonBoard bottombuttonboard1 = stampsuggestsetting.bottomBoard;
            // bottomBoard must exist by now. checkNotNull throws before show() if it was never
            // created.
            Intrinsics.checkNotNull(bottombuttonboard1);
            bottombuttonboard1.show();
            return;
        }

        case 26: // '\032'
        {
            int defaultCode3 = TalkEffectSetting.defaultCode;
            TalkEffectSetting talkeffectsetting = (TalkEffectSetting)target;
            Intrinsics.checkNotNullParameter(talkeffectsetting, "this$0");
            talkeffectsetting.finish();
            return;
        }

        case 27: // '\033'
        {
            int defaultState = TaskDetailActivity.DEFAULT_STATE;
            TaskDetailActivity taskdetailactivity = (TaskDetailActivity)target;
            // getClass() only makes a null target throw before the intent is built.
            taskdetailactivity.getClass();
            Intent intent6 = new Intent(taskdetailactivity, NewTaskCreateActivity.class);
            // Opens task creation in copy mode for the current task's id, with the result returned
            // on request code 6.
            intent6.putExtra("task_copy", true);
            intent6.putExtra("task_id", taskdetailactivity.viewModel.task.id);
            taskdetailactivity.startActivityForResult(intent6, 6);
            return;
        }

        case 28: // '\034'
        {
            TaskEditActivity taskeditactivity = (TaskEditActivity)target;
            TaskEditViewModel taskeditviewmodel = taskeditactivity.viewModel;
            // Deletes the cached local file and thumbnail of each photo whose fileId is not in
            // editedTask.files. For example, with files {a, b} and photos {a, c}, only c's cache
            // files are deleted.
            ArrayList<WPhoto> arraylist = taskeditviewmodel.photosLive.getValue();
            if (arraylist != null && !arraylist.isEmpty())
            {
                ArrayList arraylist1 = new ArrayList<>();
                for (WFile wfile : taskeditviewmodel.editedTask.files)
                {
                    arraylist1.add(wfile.fileId);
                }

                for (WFile wfile1 : arraylist)
                {
                    // contains is a linear scan of the id list, so the cost grows with the product
                    // of the two list sizes.
                    if (!arraylist1.contains(wfile1.fileId))
                    {
                        FileUtils.deleteCacheFile(wfile1.localPath);
                        FileUtils.deleteCacheFile(wfile1.localThumbnailPath);
                    }
                }
                

            }
            // Same cleanup for attached documents, compared against editedTask.images.
            ArrayList<WFile> filelist = taskeditviewmodel.filesLive.getValue();
            if (filelist != null && !filelist.isEmpty())
            {
                ArrayList arraylist2 = new ArrayList<>();
                for (WFile wfile : taskeditviewmodel.editedTask.images)
                {
                    arraylist2.add(wfile.fileId);
                }

                for (WFile wfile1 : filelist)
                {
                    if (!arraylist2.contains(wfile1.fileId))
                    {
                        FileUtils.deleteCacheFile(wfile1.localPath);
                        FileUtils.deleteCacheFile(wfile1.localThumbnailPath);
                    }
                }
                

            }
            // finish() runs only after both cleanup passes have run synchronously on this thread.
            taskeditactivity.finish();
            return;
        }

        default:
            // Reached by any action value without its own case, including negative values and
            // those above 28.
            TimelineFragment timelinefragment = (TimelineFragment)target;
            BasePopupView basepopupview = timelinefragment.tagPopup;
            // The dismiss runnable is assigned before dismiss() is called, so it is in place when
            // the popup closes.
            basepopupview.dismissWithRunnable = new PopupDismissAction(timelinefragment, 1);
            basepopupview.dismiss();
            return;
        }
    }
}
