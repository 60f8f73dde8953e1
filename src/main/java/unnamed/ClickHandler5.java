/*
 * Runs one of many screen-specific click actions from a single listener class. The constructor
 * stores a target object and an integer type, and onClick switches on the type, casts the target
 * to the class that case expects, and acts on it: finishing a screen, clearing a search field,
 * starting another activity, expanding a floating window or saving a preference. The type and the
 * target class must match, or the cast in that case throws ClassCastException on the first click.
 * A late-initialised field that is still null ends the click with an uninitialized-property
 * exception naming that field.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.widget.TextView;

import com.binioter.guideview.Guide;

import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.GroupVCallActivity;
import org.garrorio.wowtalkbiz.common.search.SearchActivity;
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkEmailActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.cooperation.eas.EasWebActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.EventsActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsItem;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsSearchActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsSearchAdapter;
import org.garrorio.wowtalkbiz.cooperation.kot.KOTMainActivity;
import org.garrorio.wowtalkbiz.me.ClearCacheActivity;
import org.garrorio.wowtalkbiz.me.ClearContactsTask;
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity;
import org.garrorio.wowtalkbiz.me.PushToTalkSettingActivity;
import org.garrorio.wowtalkbiz.me.StampSuggestSetting;
import org.garrorio.wowtalkbiz.me.safetyarea.SelectAreaActivity;
import org.garrorio.wowtalkbiz.sms.ChattingViewModel;
import org.garrorio.wowtalkbiz.sms.FilePreviewActivity;
import org.garrorio.wowtalkbiz.sms.MessageDetailAdapter;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentListActivity;
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkHistoryActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity;

/* Shared click listener; the type selects which screen's action runs on the target. */
public final class ClickHandler5 implements View.OnClickListener {

    /**
     * Object the chosen action runs on; each case casts it to its own class, so one stored type
     * pairs with exactly one target class.
     */
    public final Object target;
    /**
     * Selects the branch in onClick; a value with no matching case falls through the switch and
     * the click does nothing.
     */
    public final int type;

    /**
     * Both arguments are stored unchanged; nothing is checked here, so a mismatched pair only
     * fails when the view is clicked.
     */
    public ClickHandler5(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Each case returns or throws, so exactly one action runs per click and no case falls into the
     * next.
     */
    @Override
    public final void onClick(View view) {
        // Only case 19 sets this, and only when the clicked view is non-null; a null view leaves
        // it null and the id test fails.
        Integer viewId = null;
        switch (this.type) {
            // Sends the activity's unreadCount back to the caller under the key unread_count, then
            // closes the screen.
            case 0:
                AppointmentListActivity appointmentListActivity = (AppointmentListActivity) this.target;
                int i = AppointmentListActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(appointmentListActivity, "this$0");
                Intent intent = new Intent();
                intent.putExtra("unread_count", appointmentListActivity.unreadCount);
                // The result is set before finish() so the caller
                // receives the unread count.
                appointmentListActivity.setResult(Activity.RESULT_OK, intent);
                appointmentListActivity.finish();
                return;
            // Cancelling the SslErrorHandler rejects the certificate error, so the WebView stops
            // that load instead of proceeding.
            case 1:
                ((SslErrorHandler) this.target).cancel();
                return;
            case 2:
                ChatRemoteFileListActivity chatRemoteFileListActivity = (ChatRemoteFileListActivity) this.target;
                int i2 = ChatRemoteFileListActivity.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(chatRemoteFileListActivity, "this$0");
                TextView textView = chatRemoteFileListActivity.mSearchET;
                // Clearing the field to an empty string resets the remote-file search; if
                // mSearchET was never assigned, the click throws.
                if (textView != null) {
                    textView.setText("");
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mSearchET");
                    throw null;
                }
            case 3:
                // The progress indicator is shown first, then ClearContactsTask, given the
                // activity, runs on ThreadPools.highExecutor so the clearing work stays off the UI
                // thread.
                ClearCacheActivity clearCacheActivity = (ClearCacheActivity) this.target;
                clearCacheActivity.progressHelper.show();
                ThreadPools.highExecutor.execute(new ClearContactsTask(clearCacheActivity));
                return;
            case 4:
                CreateAppointmentActivity createAppointmentActivity = (CreateAppointmentActivity) this.target;
                int i3 = CreateAppointmentActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(createAppointmentActivity, "this$0");
                // Briefly disabling the clicked view keeps a rapid double tap from starting two
                // picker screens.
                ViewTextHelper.disableClickTemporarily(view);
                Intent intent2 = new Intent(createAppointmentActivity, ForwardMessageActivity.class);
                // just_select_target asks the forward screen for a target choice only; the choice
                // comes back through onActivityResult with request code 1001.
                intent2.putExtra("just_select_target", true);
                createAppointmentActivity.startActivityForResult(intent2, 1001);
                return;
            case 5:
                CreateTimelineActivity createTimelineActivity = (CreateTimelineActivity) this.target;
                int i4 = CreateTimelineActivity.LOG_INDEX;
                // Shows the bottom layout again by setting it VISIBLE; nothing in this case hides
                // it.
                createTimelineActivity.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                return;
            case 6:
                EasWebActivity easWebActivity = (EasWebActivity) this.target;
                Intrinsics.checkNotNullParameter(easWebActivity, "this$0");
                ActivityBindingBase activityBindingBase = easWebActivity.mBinding;
                // The page's answer to whether nav_back_click is a function arrives later in
                // NavBackCallback, so this click itself navigates nowhere.
                if (activityBindingBase != null) {
                    // Asks the page whether it defines nav_back_click; the answer arrives
                    // asynchronously in NavBackCallback.
                    activityBindingBase.webView.evaluateJavascript("typeof nav_back_click === 'function'", new NavBackCallback(easWebActivity));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
            // Opens the BottomButtonBoard passed in as the target.
            case 7:
                ((BottomButtonBoard) this.target).show();
                return;
            case 8:
                ExtChatLinkEmailActivity extChatLinkEmailActivity = (ExtChatLinkEmailActivity) this.target;
                int i6 = ExtChatLinkEmailActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(extChatLinkEmailActivity, "this$0");
                extChatLinkEmailActivity.finish();
                return;
            case 9:
                ExternalContactActivity externalContactActivity = (ExternalContactActivity) this.target;
                int i7 = ExternalContactActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(externalContactActivity, "this$0");
                ExternalContactViewModel externalContactViewModel = externalContactActivity.mViewModel;
                if (externalContactViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mViewModel");
                    throw null;
                } else if (externalContactActivity.mExtOpenId != null) {
                    ExternalContactNameHeaderBinding headerNameBinding = externalContactActivity.mHeaderNameBinding;
                    if (headerNameBinding != null) {
                        String str = externalContactActivity.mExtOpenId;
                        if (str != null) {
                            // The new favourite state is the opposite of the star icon's selected
                            // state: a selected icon sends false (unfavourite), an unselected one
                            // sends true.
                            externalContactViewModel.setFavExternalContact(str, !headerNameBinding.favIV.isSelected());
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mExtOpenId");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mHeaderNameBinding");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mExtOpenId");
                    throw null;
                }
            case 10:
                FilePreviewActivity filePreviewActivity = (FilePreviewActivity) this.target;
                int i8 = FilePreviewActivity.defaultCode;
                Intrinsics.checkNotNullParameter(filePreviewActivity, "this$0");
                return;
            case 11:
                // Shows the window expanded, makes the main view visible and hides the collapsed
                // view, then clears isCollapsed so the flag agrees with what is on screen.
                PttFloatingWindow pttFloatingWindow = (PttFloatingWindow) this.target;
                Intrinsics.checkNotNullParameter(pttFloatingWindow, "this$0");
                pttFloatingWindow.showFloatingWindow(false, true);
                View view2 = pttFloatingWindow.expandMainView;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                    View view3 = pttFloatingWindow.collapseView;
                    if (view3 != null) {
                        view3.setVisibility(View.GONE);
                        pttFloatingWindow.isCollapsed = false;
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("collapseView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("expandMainView");
                throw null;
            case 12:
                ForwardMessageActivity forwardMessageActivity = (ForwardMessageActivity) this.target;
                forwardMessageActivity.finish();
                return;
            case 13:
                // Empties the query, then gives the adapter new empty section and child lists
                // before flattening them, so the stored lists and the displayed list stay in step.
                GoogleAppsSearchActivity googleAppsSearchActivity = (GoogleAppsSearchActivity) this.target;
                googleAppsSearchActivity.searchInput.setText("");
                GoogleAppsSearchAdapter googleAppsSearchAdapter = googleAppsSearchActivity.adapter;
                ArrayList<String> arrayList = new ArrayList<>();
                ArrayList<List<GoogleAppsItem>> arrayList2 = new ArrayList<>();
                googleAppsSearchAdapter.items = arrayList;
                googleAppsSearchAdapter.childItems = arrayList2;
                // Flattening two empty lists gives an empty list, so setList clears every row
                // shown.
                googleAppsSearchAdapter.setList(googleAppsSearchAdapter.flattenSections(arrayList, arrayList2));
                return;
            case 14:
                GroupVCallActivity groupVCallActivity = (GroupVCallActivity) this.target;
                Intrinsics.checkNotNullParameter(groupVCallActivity, "this$0");
                groupVCallActivity.finish();
                return;
            case 15:
                KOTMainActivity kOTMainActivity = (KOTMainActivity) this.target;
                int i10 = KOTMainActivity.UNSET_CODE;
                Intrinsics.checkNotNullParameter(kOTMainActivity, "this$0");
                // While okStatusPending is true the click is ignored, so no confirm dialog opens
                // over a pending request; otherwise showConfirmDialog(1) runs.
                if (!kOTMainActivity.okStatusPending) {
                    kOTMainActivity.showConfirmDialog(1);
                    return;
                }
                return;
            case 16:
                MessageDetailAdapter messageDetailAdapter = (MessageDetailAdapter) this.target;
                Intrinsics.checkNotNullParameter(messageDetailAdapter, "this$0");
                ChattingViewModel chattingViewModel = messageDetailAdapter.viewModel;
                chattingViewModel.getClass();
                // Starts a ChatLoadJob with true on the chat view model's scope, so the load is
                // tied to that view model's lifetime rather than to this adapter.
                CoroutineLauncher.launch(NetworkUtils.getViewModelScope(chattingViewModel), null, new ChatLoadJob(chattingViewModel, true, null), 3);
                return;
            case 17:
                NoteActivity noteActivity = (NoteActivity) this.target;
                int i11 = NoteActivity.DEFAULT_CODE;
                noteActivity.getClass();
                // Builds a delete-confirmation dialog whose positive button goes to a
                // DispatchClickListener of type 17 on the same activity, with a red confirm colour
                // and no cancelling by tapping outside.
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(noteActivity);
                alertDialogBuilder.setMessage(R.string.chat_room_note_delete_confirm);
                alertDialogBuilder.positiveListener = new DispatchClickListener(noteActivity, 17);
                alertDialogBuilder.confirmColor = R.color.red;
                alertDialogBuilder.setCancelable(false);
                return;
            case 18:
                PersonalSettingActivity personalSettingActivity = (PersonalSettingActivity) this.target;
                int i12 = PersonalSettingActivity.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(personalSettingActivity, "this$0");
                personalSettingActivity.startActivity(new Intent(personalSettingActivity, PushToTalkSettingActivity.class));
                return;
            case 19:
                PushToTalkHistoryActivity pushToTalkHistoryActivity = (PushToTalkHistoryActivity) this.target;
                int i13 = PushToTalkHistoryActivity.INITIAL_OFFSET;
                Intrinsics.checkNotNullParameter(pushToTalkHistoryActivity, "this$0");
                // Only the title back button acts here; a null view or any other id does nothing.
                if (view != null) {
                    viewId = view.getId();
                }
                if (viewId != null && viewId.intValue() == R.id.title_back_btn) {
                    MediaPlayer mediaPlayer = pushToTalkHistoryActivity.mediaPlayer;
                    // Playback is stopped before finish so audio does not keep running after the
                    // history screen closes; a null player is skipped.
                    if (mediaPlayer != null) {
                        mediaPlayer.stop();
                    }
                    pushToTalkHistoryActivity.finish();
                    return;
                }
                return;
            case 20:
                PushToTalkSettingActivity pushToTalkSettingActivity = (PushToTalkSettingActivity) this.target;
                int i14 = PushToTalkSettingActivity.defaultCode;
                Intrinsics.checkNotNullParameter(pushToTalkSettingActivity, "this$0");
                pushToTalkSettingActivity.showRecordMethodBoard(PushToTalkSettingActivity.RecordMode.RECORD);
                return;
            case 21:
                ReplyMembersActivity replyMembersActivity = (ReplyMembersActivity) this.target;
                int i15 = ReplyMembersActivity.STATE_IDLE;
                Intrinsics.checkNotNullParameter(replyMembersActivity, "this$0");
                // Stores guide_at_dept as true in the root preferences before dismissing the
                // guide; the guide is null-checked, so the flag is saved even when no guide view
                // exists.
                AppPreferences.getInstance().getClass();
                BaseModel.putBoolean(AppPreferences.rootPrefs, "guide_at_dept", true);
                Guide guide = replyMembersActivity.guideView;
                if (guide != null) {
                    guide.dismiss();
                    return;
                }
                return;
            case 23:
                SearchActivity searchActivity = (SearchActivity) this.target;
                // Opens the date picker, passing true.
                searchActivity.showDatePicker(true);
                return;
            case 24:
                SelectAreaActivity selectAreaActivity = (SelectAreaActivity) this.target;
                int i17 = SelectAreaActivity.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(selectAreaActivity, "this$0");
                selectAreaActivity.finish();
                return;
            case 25:
                StampSuggestSetting stampSuggestSetting = (StampSuggestSetting) this.target;
                int i18 = StampSuggestSetting.defaultCode;
                Intrinsics.checkNotNullParameter(stampSuggestSetting, "this$0");
                StampSuggestBinding segmentIndexBinding = stampSuggestSetting.mBinding;
                // Shows the English label, saves en as the stamp suggestion language, then closes
                // the board; a missing binding or preference object throws before anything is
                // saved.
                if (segmentIndexBinding != null) {
                    segmentIndexBinding.stampLanguages.setText(R.string.stamp_widget_lang_en);
                    if (stampSuggestSetting.mPref != null) {
                        AppPreferences.setStampSuggestLangCode("en");
                        BottomButtonBoard bottomButtonBoard = stampSuggestSetting.bottomBoard;
                        // A null bottomBoard throws a NullPointerException here, after the label
                        // and language code have already been changed.
                        Intrinsics.checkNotNull(bottomButtonBoard);
                        bottomButtonBoard.dismiss();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mPref");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                throw null;
        }
    }
}
