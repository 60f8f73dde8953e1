/*
 * Routes a button click to one of many screen actions, chosen by the index stored next to an
 * untyped target when the listener is built. onClick compares the index against each value in
 * turn. The matching branch casts target to the type it needs, runs one action, and returns. That
 * action may finish the screen, start another activity, open a picker or dialog, or queue
 * background work. Both fields are final, so an instance always runs the same action. A target of
 * the wrong type for its index fails with ClassCastException only when the click happens.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;


import java.util.Calendar;
import java.util.Date;

import org.weldabex.api.AppPreferences;
import org.weldabex.ui.BottomButtonBoard;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.contacts.ExtChatLinkDetailActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatLinkCreateActivity;
import org.garrorio.wowtalkbiz.contacts.ExternalChatListActivity;
import org.garrorio.wowtalkbiz.me.CallAudioSetting;
import org.garrorio.wowtalkbiz.me.ChatFileUploadWayActivity;
import org.garrorio.wowtalkbiz.me.ClearAllCacheTask;
import org.garrorio.wowtalkbiz.me.ClearCacheActivity;
import org.garrorio.wowtalkbiz.me.PersonalSettingActivity;
import org.garrorio.wowtalkbiz.me.PinGestureLockActivity;
import org.garrorio.wowtalkbiz.me.PushToTalkSettingActivity;
import org.garrorio.wowtalkbiz.me.safetyarea.RegionSettingActivity;
import org.garrorio.wowtalkbiz.model.Appointment;
import org.garrorio.wowtalkbiz.model.IContact;
import org.garrorio.wowtalkbiz.sms.SelectContactsActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentDetailActivity;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilter;
import org.garrorio.wowtalkbiz.sms.appointment.AppointmentFilterActivity;
import org.garrorio.wowtalkbiz.sms.appointment.CreateAppointmentActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteActivity;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.ui.GroupChatInfoActivity;
import org.garrorio.wowtalkbiz.ui.PickDeptAndGroupActivity;
import org.garrorio.wowtalkbiz.ui.ReplyMembersActivity;
import org.garrorio.wowtalkbiz.video_recorder.VideoPlayActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;
import org.garrorio.wowtalkbiz.cooperation.report.DailyMineFragment;

/**
 * One click listener shared by many screens. The index chooses the action and fixes the type that
 * target must have: 0 appointment detail, 1 appointment filter, 2 call audio setting, 3 chat file
 * upload way, 4 chat remote file list, 5 clear cache, 6 alert dialog builder, 7 create
 * appointment, 8 daily mine fragment, 9 message item holder, 10 external chat link detail, 11
 * external chat link create, 12 external chat list, 13 SSL error handler, 14 group chat info, 15
 * note, 16 bottom button board, 17 personal setting, 18 pick dept and group, 19 PIN gesture lock,
 * 20 push-to-talk setting, 21 region setting, 22 reply members, 24 video play. Every other index
 * treats target as a WowTabFragment.
 */
public final class ClickHandler3 implements View.OnClickListener {
    /**
     * The object the chosen action works on. Its runtime type must match the index, or the cast in
     * onClick throws ClassCastException at click time.
     */
    public final Object target;
    /**
     * Fixed action selector; the class comment gives the index-to-type table.
     */
    public final int index;

    public ClickHandler3(final Object target, final int index) {
        this.index = index;
        this.target = target;
    }

    /**
     * Checks the index against 0, 1, 2 and so on, and the first match runs its branch and returns.
     * Branches with Intrinsics.checkNotNullParameter throw at once on a null target. The others
     * fail with NullPointerException on their first member access instead.
     */
    @Override
    public final void onClick(final View view) {
        final int index = this.index;
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        if (index != 4) {
                            if (index != 5) {
                                if (index != 6) {
                                    if (index != 7) {
                                        if (index != 8) {
                                            if (index != 9) {
                                                if (index != 10) {
                                                    if (index != 11) {
                                                        if (index != 12) {
                                                            if (index != 13) {
                                                                if (index != 14) {
                                                                    if (index != 15) {
                                                                        if (index != 16) {
                                                                            if (index != 17) {
                                                                                if (index != 18) {
                                                                                    if (index != 19) {
                                                                                        if (index != 20) {
                                                                                            if (index != 21) {
                                                                                                // Index 22 closes the reply-members screen without
                                                                                                // setting a result here.
                                                                                                if (index == 22) {
                                                                                                    final ReplyMembersActivity replyMembersActivity = (ReplyMembersActivity)this.target;
                                                                                                    Intrinsics.checkNotNullParameter(replyMembersActivity, "this$0");
                                                                                                    replyMembersActivity.finish();
                                                                                                    return;
                                                                                                }
                                                                                                // Reached for 23, for any value above 24 and for
                                                                                                // negative values; only 24 falls through to the
                                                                                                // video branch below.
                                                                                                if (index != 24) {
                                                                                                    final WowTabFragment taskTabFragment = (WowTabFragment)this.target;
                                                                                                    // collapseFab runs before the permission check, so
                                                                                                    // it happens on both outcomes.
                                                                                                    taskTabFragment.collapseFab(null);
                                                                                                    // The AppPreferences instance is fetched for the
                                                                                                    // fragment's activity but not kept; the permission
                                                                                                    // check after it is a static call.
                                                                                                    AppPreferences.getInstance(taskTabFragment.getActivity()).getClass();
                                                                                                    if (AppPreferences.hasTaskCreatePermission()) {
                                                                                                        // Request code 125 identifies this launch when the
                                                                                                        // result comes back to the fragment.
                                                                                                        taskTabFragment.startActivityForResult(new Intent(taskTabFragment.getActivity(), NewTaskCreateActivity.class), 125);
                                                                                                    }
                                                                                                    else {
                                                                                                        // Without the permission only a toast with
                                                                                                        // operation_no_permission is shown, and no activity
                                                                                                        // starts.
                                                                                                        ToastUtils.show(taskTabFragment.getActivity(), R.string.operation_no_permission);
                                                                                                    }
                                                                                                    return;
                                                                                                }
                                                                                                // Index 24 hides the play icon and shows the surface
                                                                                                // view before starting the player.
                                                                                                final VideoPlayActivity videoPlayActivity = (VideoPlayActivity)this.target;
                                                                                                Intrinsics.checkNotNullParameter(videoPlayActivity, "this$0");
                                                                                                final VideoItemBinding mBinding = videoPlayActivity.mBinding;
                                                                                                // A binding that was never assigned throws
                                                                                                // UninitializedPropertyAccessException here; the
                                                                                                // throw null after it is never reached.
                                                                                                if (mBinding == null) {
                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                                                                                    throw null;
                                                                                                }
                                                                                                mBinding.playIcon.setVisibility(View.INVISIBLE);
                                                                                                final VideoItemBinding mBinding2 = videoPlayActivity.mBinding;
                                                                                                if (mBinding2 == null) {
                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                                                                                    throw null;
                                                                                                }
                                                                                                mBinding2.surfaceView.setVisibility(View.VISIBLE);
                                                                                                // If getMediaPlayer returns null, the views still
                                                                                                // switch but nothing starts playing.
                                                                                                final MediaPlayer mediaPlayer = videoPlayActivity.getMediaPlayer();
                                                                                                if (mediaPlayer != null) {
                                                                                                    mediaPlayer.start();
                                                                                                }
                                                                                                return;
                                                                                            }
                                                                                            // Index 21 calls openSelectArea with the argument 3.
                                                                                            final RegionSettingActivity regionSettingActivity = (RegionSettingActivity)this.target;
                                                                                            Intrinsics.checkNotNullParameter(regionSettingActivity, "this$0");
                                                                                            regionSettingActivity.openSelectArea(3);
                                                                                            return;
                                                                                        }
                                                                                        // Index 20 only finishes the activity.
                                                                                        final PushToTalkSettingActivity pushToTalkSettingActivity = (PushToTalkSettingActivity)this.target;
                                                                                        Intrinsics.checkNotNullParameter(pushToTalkSettingActivity, "this$0");
                                                                                        pushToTalkSettingActivity.finish();
                                                                                        return;
                                                                                    }
                                                                                    else {
                                                                                        // Index 19 first writes three preferences on the
                                                                                        // calling thread: PIN code off, biometric off, and
                                                                                        // PIN selection reset to 0. Only then does it queue
                                                                                        // DispatchRunnable6 with kind 4 on
                                                                                        // ThreadPools.highExecutor, so all three values are
                                                                                        // already stored when that task runs. Each
                                                                                        // userManager.getClass() call throws
                                                                                        // NullPointerException if userManager is null.
                                                                                        final PinGestureLockActivity pinGestureLockActivity = (PinGestureLockActivity)this.target;
                                                                                        pinGestureLockActivity.userManager.getClass();
                                                                                        AppPreferences.setPinCodeOn(false);
                                                                                        pinGestureLockActivity.userManager.getClass();
                                                                                        AppPreferences.setBiometricOnOff(false);
                                                                                        pinGestureLockActivity.userManager.getClass();
                                                                                        AppPreferences.setPinCodeSelect(0);
                                                                                        ThreadPools.highExecutor.execute(new DispatchRunnable6(pinGestureLockActivity, 4));
                                                                                        return;
                                                                                    }
                                                                                }
                                                                                else {
                                                                                    // Index 18 opens SelectContactsActivity through an
                                                                                    // explicit Intent and waits for a result under
                                                                                    // request code 123.
                                                                                    final PickDeptAndGroupActivity pickDeptAndGroupActivity = (PickDeptAndGroupActivity)this.target;
                                                                                    pickDeptAndGroupActivity.getClass();
                                                                                    final Intent intent = new Intent();
                                                                                    intent.setClass(pickDeptAndGroupActivity, SelectContactsActivity.class);
                                                                                    pickDeptAndGroupActivity.startActivityForResult(intent, 123);
                                                                                    return;
                                                                                }
                                                                            }
                                                                            else {
                                                                                // Index 17 starts RegionSettingActivity without
                                                                                // asking for a result.
                                                                                final PersonalSettingActivity personalSettingActivity = (PersonalSettingActivity)this.target;
                                                                                Intrinsics.checkNotNullParameter(personalSettingActivity, "this$0");
                                                                                personalSettingActivity.startActivity(new Intent(personalSettingActivity, RegionSettingActivity.class));
                                                                                return;
                                                                            }
                                                                        }
                                                                        else {
                                                                            // Index 16 dismisses the BottomButtonBoard held as
                                                                            // target.
                                                                            final BottomButtonBoard board = (BottomButtonBoard)this.target;
                                                                            Intrinsics.checkNotNullParameter(board, "$board");
                                                                            board.dismiss();
                                                                            return;
                                                                        }
                                                                    }
                                                                    else {
                                                                        ((NoteActivity)this.target).goBack();
                                                                        return;
                                                                    }
                                                                }
                                                                else {
                                                                    // Index 14 runs in this order on the calling thread:
                                                                    // show the loading dialog, set destroyed to true,
                                                                    // then start ReportAsyncTask with kind 3 on
                                                                    // ThreadPools.highExecutor with an empty parameter
                                                                    // array.
                                                                    final GroupChatInfoActivity groupChatInfoActivity = (GroupChatInfoActivity)this.target;
                                                                    groupChatInfoActivity.loadingDialog.show();
                                                                    groupChatInfoActivity.destroyed = true;
                                                                    new ReportAsyncTask(groupChatInfoActivity, 3).executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
                                                                    return;
                                                                }
                                                            }
                                                            else {
                                                                ((SslErrorHandler)this.target).cancel();
                                                                return;
                                                            }
                                                        }
                                                        else {
                                                            // Index 12 only finishes the activity.
                                                            final ExternalChatListActivity externalChatListActivity = (ExternalChatListActivity)this.target;
                                                            Intrinsics.checkNotNullParameter(externalChatListActivity, "this$0");
                                                            externalChatListActivity.finish();
                                                            return;
                                                        }
                                                    }
                                                    else {
                                                        // Index 11 only finishes the activity.
                                                        final ExternalChatLinkCreateActivity externalChatLinkCreateActivity = (ExternalChatLinkCreateActivity)this.target;
                                                        Intrinsics.checkNotNullParameter(externalChatLinkCreateActivity, "this$0");
                                                        externalChatLinkCreateActivity.finish();
                                                        return;
                                                    }
                                                }
                                                else {
                                                    // Index 10 opens a date picker preset to the view
                                                    // model's expire time, which the Date constructor
                                                    // reads as epoch milliseconds. A
                                                    // ChatLinkDetailAction built around the same
                                                    // activity is passed to the picker as its callback.
                                                    final ExtChatLinkDetailActivity extChatLinkDetailActivity = (ExtChatLinkDetailActivity)this.target;
                                                    Intrinsics.checkNotNullParameter(extChatLinkDetailActivity, "this$0");
                                                    DatePickerHelper.showDatePicker(extChatLinkDetailActivity, new Date(extChatLinkDetailActivity.getViewModel().getExpireTime()), new ChatLinkDetailAction(extChatLinkDetailActivity));
                                                    return;
                                                }
                                            }
                                            else {
                                                // Index 9 forwards to the holder's action callback;
                                                // with no callback set, the click is ignored.
                                                final org.weldabex.ui.msg.MessageItemView.ActionCallback callback = ((org.weldabex.ui.msg.MessageItemHolder)this.target).actionCallback;
                                                if (callback != null) {
                                                    callback.onAction();
                                                    return;
                                                }
                                                return;
                                            }
                                        }
                                        else {
                                            final DailyMineFragment fragment = (DailyMineFragment)this.target;
                                            // Index 8 posts an event for the target date of the
                                            // fragment's selected report. A null report throws
                                            // NullPointerException.
                                            EventBus.getDefault().post(new DailyReportEvent(fragment.selectedDaily.targetDate, null, false, 0, false, true));
                                            return;
                                        }
                                    }
                                    else {
                                        final CreateAppointmentActivity createAppointmentActivity = (CreateAppointmentActivity)this.target;
                                        Intrinsics.checkNotNullParameter(createAppointmentActivity, "this$0");
                                        // Runs before the change check, so the clicked view is
                                        // disabled on every outcome, whether the dialog opens or
                                        // the screen closes.
                                        ViewTextHelper.disableClickTemporarily(view);
                                        // changed starts true, and each mode branch can only clear
                                        // it. Modes 1 and 2 each have their own check, 3 and 4
                                        // share one, and every other mode counts as unchanged.
                                        final int mode = createAppointmentActivity.mode;
                                        boolean changed = true;
                                        // Labeled so the member-list comparison can leave early
                                        // without reaching the id comparison further down.
                                        checkChanges: {
                                            if (mode != 1) {
                                                if (mode != 2) {
                                                    if (mode == 3 || mode == 4) {
                                                        // Modes 3 and 4 count as modified when the date
                                                        // millis or the period differ from the initial ones.
                                                        // For example, an initial 1,000,000 ms against a
                                                        // current 1,060,000 ms is modified without looking
                                                        // at anything else.
                                                        final long initialDateMillis = createAppointmentActivity.initialDateMillis;
                                                        final Calendar mDate = createAppointmentActivity.getMDate();
                                                        if (mDate == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mDate");
                                                            throw null;
                                                        }
                                                        boolean modified;
                                                        if (initialDateMillis == mDate.getTimeInMillis() && Intrinsics.areEqual(createAppointmentActivity.period, createAppointmentActivity.initialPeriod)) {
                                                            modified = false;
                                                        }
                                                        else {
                                                            modified = true;
                                                        }
                                                        if (!modified) {
                                                            final Appointment mAppointment = createAppointmentActivity.appointment;
                                                            Intrinsics.checkNotNull(mAppointment);
                                                            final String place = mAppointment.place;
                                                            // appointment and its place must both be non-null
                                                            // here; Intrinsics.checkNotNull throws
                                                            // NullPointerException otherwise.
                                                            Intrinsics.checkNotNull(place);
                                                            final AppointmentCreateBinding mBinding = createAppointmentActivity.getMBinding();
                                                            if (mBinding == null) {
                                                                Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                                                throw null;
                                                            }
                                                            // With date and period unchanged, the place is
                                                            // compared with the content field's text using exact
                                                            // equals. Place "Room 2" against text "Room 2 "
                                                            // therefore counts as modified.
                                                            modified = !place.equals(mBinding.contentET.getText().toString());
                                                        }
                                                        // Any modification found so far leaves changed true;
                                                        // otherwise the participants decide.
                                                        if (modified) {
                                                            changed = modified;
                                                        }
                                                        else {
                                                            final Appointment mAppointment2 = createAppointmentActivity.appointment;
                                                            Intrinsics.checkNotNull(mAppointment2);
                                                            final String id = mAppointment2.getTarget().getId();
                                                            // If the appointment's target id and the screen's
                                                            // target id are both null or empty, the check moves
                                                            // to the member lists. If either side has an id, the
                                                            // two ids are compared at the bottom instead.
                                                            if (id == null || id.length() == 0) {
                                                                final IContact mContact = createAppointmentActivity.target;
                                                                String id2;
                                                                if (mContact != null) {
                                                                    id2 = mContact.getId();
                                                                }
                                                                else {
                                                                    id2 = null;
                                                                }
                                                                if (id2 == null || id2.length() == 0) {
                                                                    // no target on either side: compare the member lists
                                                                    final Appointment mAppointment3 = createAppointmentActivity.appointment;
                                                                    Intrinsics.checkNotNull(mAppointment3);
                                                                    // Unchanged only when the sizes match and each list
                                                                    // contains all of the other, so order is ignored:
                                                                    // memberIds [a, b] and memberNames [b, a] clear
                                                                    // changed. Equal-size lists with the same distinct
                                                                    // elements but different repeat counts, such as [a,
                                                                    // a, b] and [a, b, b], also clear it.
                                                                    if (mAppointment3.memberIds.size() == createAppointmentActivity.memberNames.size()) {
                                                                        final Appointment mAppointment4 = createAppointmentActivity.appointment;
                                                                        Intrinsics.checkNotNull(mAppointment4);
                                                                        if (mAppointment4.memberIds.containsAll(createAppointmentActivity.memberNames)) {
                                                                            final Appointment mAppointment5 = createAppointmentActivity.appointment;
                                                                            Intrinsics.checkNotNull(mAppointment5);
                                                                            if (createAppointmentActivity.memberNames.containsAll(mAppointment5.memberIds)) {
                                                                                changed = false;
                                                                            }
                                                                        }
                                                                    }
                                                                    // Leaves the labeled block whatever the list result
                                                                    // was, skipping the id comparison.
                                                                    break checkChanges;
                                                                }
                                                            }
                                                            final Appointment mAppointment6 = createAppointmentActivity.appointment;
                                                            Intrinsics.checkNotNull(mAppointment6);
                                                            final String id3 = mAppointment6.getTarget().getId();
                                                            final IContact mContact2 = createAppointmentActivity.target;
                                                            // areEqual treats two nulls as equal and a null
                                                            // against a value as unequal. Appointment id "7"
                                                            // with screen target id "7" clears changed; "7"
                                                            // against a null screen target keeps it true.
                                                            if (Intrinsics.areEqual(id3, (mContact2 != null) ? mContact2.getId() : null)) {
                                                                changed = false;
                                                            }
                                                        }
                                                    }
                                                    else {
                                                        // Any mode other than 1 to 4 closes without asking.
                                                        changed = false;
                                                    }
                                                }
                                                else {
                                                    // Mode 2 is unchanged only when date and period
                                                    // match their initial values and the content field
                                                    // is empty.
                                                    final long initialDateMillis2 = createAppointmentActivity.initialDateMillis;
                                                    final Calendar mDate2 = createAppointmentActivity.getMDate();
                                                    if (mDate2 == null) {
                                                        Intrinsics.throwUninitializedPropertyAccessException("mDate");
                                                        throw null;
                                                    }
                                                    if (initialDateMillis2 == mDate2.getTimeInMillis() && Intrinsics.areEqual(createAppointmentActivity.period, createAppointmentActivity.initialPeriod)) {
                                                        final AppointmentCreateBinding mBinding2 = createAppointmentActivity.getMBinding();
                                                        if (mBinding2 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                                            throw null;
                                                        }
                                                        final CharSequence text = mBinding2.contentET.getText();
                                                        Intrinsics.checkNotNullExpressionValue(text, "getText(...)");
                                                        // Only the length is checked, so content made of
                                                        // spaces still counts as a change.
                                                        if (text.length() <= 0) {
                                                            changed = false;
                                                        }
                                                    }
                                                }
                                            }
                                            else {
                                                // Mode 1 is unchanged only when all of these hold:
                                                // date and period match, the screen's target is null
                                                // or has an empty name, and the content field is
                                                // empty. Any single difference keeps changed true.
                                                final long initialDateMillis3 = createAppointmentActivity.initialDateMillis;
                                                final Calendar mDate3 = createAppointmentActivity.getMDate();
                                                if (mDate3 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("mDate");
                                                    throw null;
                                                }
                                                if (initialDateMillis3 == mDate3.getTimeInMillis() && Intrinsics.areEqual(createAppointmentActivity.period, createAppointmentActivity.initialPeriod)) {
                                                    final IContact mContact3 = createAppointmentActivity.target;
                                                    final String name = (mContact3 != null) ? mContact3.getName() : null;
                                                    // TextUtils.isEmpty is true for null as well, so a
                                                    // missing target and a target with an empty name are
                                                    // treated alike.
                                                    if (TextUtils.isEmpty(name)) {
                                                        final AppointmentCreateBinding mBinding3 = createAppointmentActivity.getMBinding();
                                                        if (mBinding3 == null) {
                                                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                                            throw null;
                                                        }
                                                        final CharSequence text2 = mBinding3.contentET.getText();
                                                        Intrinsics.checkNotNullExpressionValue(text2, "getText(...)");
                                                        if (text2.length() <= 0) {
                                                            changed = false;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // With changes, the screen stays open under a dialog
                                        // showing chat_appointment_new_discard; its confirm
                                        // listener is DispatchClickListener with kind 5.
                                        if (changed) {
                                            final AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(createAppointmentActivity);
                                            dialogBuilder.setMessage(R.string.chat_appointment_new_discard);
                                            dialogBuilder.confirmListener = new DispatchClickListener(createAppointmentActivity, 5);
                                            dialogBuilder.show(false);
                                            return;
                                        }
                                        // Without changes, the screen closes at once with
                                        // RESULT_CANCELED.
                                        createAppointmentActivity.setResult(Activity.RESULT_CANCELED);
                                        createAppointmentActivity.finish();
                                        return;
                                    }
                                }
                                else {
                                    // Index 6 dismisses the dialog first, then reports to exactly
                                    // one listener. If rememberChoiceListener is set, it gets the
                                    // selected state of remember_iv and positiveListener is
                                    // skipped. Otherwise positiveListener, if set, receives the
                                    // same clicked view.
                                    final AlertDialogBuilder alertDialogBuilder = (AlertDialogBuilder)this.target;
                                    alertDialogBuilder.dismiss();
                                    if (alertDialogBuilder.rememberChoiceListener != null) {
                                        // contentView must contain a view with id remember_iv; a
                                        // null from findViewById would throw NullPointerException
                                        // here.
                                        final boolean selected = alertDialogBuilder.contentView.findViewById(R.id.remember_iv).isSelected();
                                        alertDialogBuilder.rememberChoiceListener.onChoice(selected);
                                        return;
                                    }
                                    final View.OnClickListener listener = alertDialogBuilder.positiveListener;
                                    if (listener != null) {
                                        listener.onClick(view);
                                        return;
                                    }
                                    return;
                                }
                            }
                            else {
                                // Index 5 shows the progress helper before ClearAllCacheTask is
                                // queued on ThreadPools.highExecutor, so it is already visible
                                // while the task runs off the calling thread.
                                final ClearCacheActivity clearCacheActivity = (ClearCacheActivity)this.target;
                                clearCacheActivity.progressHelper.show();
                                ThreadPools.highExecutor.execute(new ClearAllCacheTask(clearCacheActivity));
                                return;
                            }
                        }
                        else {
                            // Index 4 delegates to onBackButtonClick rather than finishing
                            // directly.
                            final ChatRemoteFileListActivity chatRemoteFileListActivity = (ChatRemoteFileListActivity)this.target;
                            Intrinsics.checkNotNullParameter(chatRemoteFileListActivity, "this$0");
                            chatRemoteFileListActivity.onBackButtonClick();
                            return;
                        }
                    }
                    else {
                        // Index 3 only finishes the activity.
                        final ChatFileUploadWayActivity chatFileUploadWayActivity = (ChatFileUploadWayActivity)this.target;
                        Intrinsics.checkNotNullParameter(chatFileUploadWayActivity, "this$0");
                        chatFileUploadWayActivity.finish();
                        return;
                    }
                }
                else {
                    // Index 2 only finishes the activity.
                    final CallAudioSetting callAudioSetting = (CallAudioSetting)this.target;
                    Intrinsics.checkNotNullParameter(callAudioSetting, "this$0");
                    callAudioSetting.finish();
                    return;
                }
            }
            else {
                // Index 1 sets the filter to FILTER_ALL before calling updateFilterViews, so the
                // views are redrawn from the new value.
                final AppointmentFilterActivity appointmentFilterActivity = (AppointmentFilterActivity)this.target;
                Intrinsics.checkNotNullParameter(appointmentFilterActivity, "this$0");
                appointmentFilterActivity.setMFilter(AppointmentFilter.FILTER_ALL);
                appointmentFilterActivity.updateFilterViews();
                return;
            }
        }
        else {
            // Index 0 always finishes. When reloaded is false, no result is set here, so the
            // caller gets any result set earlier, or RESULT_CANCELED if none was.
            final AppointmentDetailActivity appointmentDetailActivity = (AppointmentDetailActivity)this.target;
            Intrinsics.checkNotNullParameter(appointmentDetailActivity, "this$0");
            if (appointmentDetailActivity.reloaded) {
                final Intent intent = new Intent();
                intent.putExtra("operate_type", 1);
                final Appointment mAppointment7 = appointmentDetailActivity.appointment;
                if (mAppointment7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAppointment");
                    throw null;
                }
                intent.putExtra("data", mAppointment7);
                // RESULT_OK, carrying operate_type 1 and the appointment under "data". An
                // unset appointment throws before any result is set.
                appointmentDetailActivity.setResult(Activity.RESULT_OK, intent);
            }
            appointmentDetailActivity.finish();
        }
    }
}
