/*
 * Runs one small task, chosen by an integer type, against a target object given at construction,
 * so one Runnable class can be posted to handlers or views for many screens. run switches on type,
 * casts target to the class that branch expects, and reads or updates that object's fields and
 * views. A type paired with the wrong target fails with ClassCastException only when run executes.
 * Type values with no case of their own, such as 0, 5, 9 or 26, fall into the default branch,
 * which fetches stamp package data from the server, diffs it against the local database and queues
 * downloads. Anything thrown inside run is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import androidx.appcompat.content.res.AppCompatResources;
import kotlin.jvm.internal.Intrinsics;

import android.animation.AnimatorSet;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.makeramen.roundedimageview.RoundedImageView;

import io.agora.rtc2.RtcEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.ItemKey;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Moment;
import org.weldabex.ui.ImageViewActivity;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.WeldaBexApplication;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.IncomingCallService;
import org.garrorio.wowtalkbiz.call.PersonalCallActivity;
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.DriveActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;
import org.garrorio.wowtalkbiz.cooperation.googleapps.adapter.DriveAdapter;
import org.garrorio.wowtalkbiz.cooperation.report.DailyReportActivity;
import org.garrorio.wowtalkbiz.me.FavMsgOfSpecialTypeActivity;
import org.garrorio.wowtalkbiz.sms.SmsFragment;
import org.garrorio.wowtalkbiz.sms.note.NoteListActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.sms.ptt.helper.RipplePulseLayout;
import org.garrorio.wowtalkbiz.sms.remotefiles.ChatRemoteFileListActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.ui.SelectTaskActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;
import org.garrorio.wowtalkbiz.wow.timeline.SingleTargetTimelineActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineDetailActivity;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineFragment;
import org.garrorio.wowtalkbiz.wow.timeline.TimelineTagAdapter;

/**
 * Both fields are final and set only in the constructor, so an instance performs the same branch
 * on the same object every time it runs.
 */
public final class DispatchRunnable14 implements Runnable {
    /**
     * Read on every call to run to pick the switch branch; never changed after construction.
     */
    public final int type;
    /**
     * Held as Object and cast inside each branch, so a mismatch between target and type shows up
     * only when run executes.
     */
    public final Object target;

    /**
     * Types 0 to 28 select the numbered branches. Any other value falls to the default branch,
     * which expects a WeldaBexApplication.
     */
    public DispatchRunnable14(final Object target, final int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        // The catch below covers every branch, including the network and database work of the
        // default branch, and passes any throwable on without wrapping it.
        try {
            switch (type) {
                case 1: {
                    ((View) target).requestLayout();
                    break;
                }
                case 2: {
                    final ChatRemoteFileListActivity activity = (ChatRemoteFileListActivity) target;

                    // Kotlin's checkNotNullParameter throws, naming "this$0", when target is null,
                    // so a null target fails here instead of inside getViewModel.
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    final RemoteFileViewModel viewModel = activity.getViewModel();
                    // The same view model supplies both the scope, through NetworkUtils, and the
                    // continuation's data, so the launched work reads from the view model the
                    // activity holds now.
                    CoroutineLauncher.launch(NetworkUtils.getViewModelScope(viewModel), null,
                            new CloudFileBuddiesContinuation(viewModel, null), 3);
                    break;
                }
                case 3: {
                    final CreateTimelineActivity activity = (CreateTimelineActivity) target;

                    // fullScroll with FOCUS_RIGHT moves photoScrollView to its right end, so the
                    // rightmost item is in view.
                    activity.photoScrollView.fullScroll(View.FOCUS_RIGHT);
                    break;
                }
                case 4: {
                    final DailyReportActivity activity = (DailyReportActivity) target;

                    // Only queues an empty message with what set to 2; the handler processes it
                    // later on its own looper, not during this run.
                    activity.messageHandler.sendEmptyMessage(2);
                    break;
                }
                case 7: {
                    final DriveActivity activity = (DriveActivity) target;
                    // The adapter receives the activity's own list objects, not copies, so later
                    // changes to fileList or folderList are visible through items and childItems.
                    final DriveAdapter driveAdapter = activity.driveAdapter;
                    final ArrayList files = activity.fileList;
                    final ArrayList folders = activity.folderList;

                    driveAdapter.items = files;
                    driveAdapter.childItems = folders;
                    // flattenSections merges files and folders into one list, and that result goes
                    // to h0; items and childItems are assigned first so the adapter's fields match
                    // what was flattened.
                    driveAdapter.h0(driveAdapter.flattenSections(files, folders));
                    // The pull-to-refresh spinner stops only after the adapter has the new data.
                    activity.swipeRefreshLayout.setRefreshing(false);
                    break;
                }
                case 8: {
                    final FavMsgOfSpecialTypeActivity activity = (FavMsgOfSpecialTypeActivity) target;

                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // adapter is a late-initialized property; reading it before it was set throws
                    // UninitializedPropertyAccessException naming "mAdapter", and the throw null
                    // after that call is never reached.
                    final RecyclerView.Adapter adapter = activity.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    // No item range is given, so every bound row is redrawn from the adapter's
                    // current data.
                    adapter.notifyDataSetChanged();
                    break;
                }
                case 10: {
                    final PttFloatingWindow floatingWindow = (PttFloatingWindow) target;

                    Intrinsics.checkNotNullParameter(floatingWindow, "this$0");
                    // Without permission to draw over other apps, collapseView is left as it is
                    // and isCollapsed keeps its value.
                    if (Settings.canDrawOverlays(floatingWindow.context)) {
                        final View v = floatingWindow.collapseView;
                        if (v != null) {
                            v.setVisibility(View.GONE);
                            // isCollapsed is cleared only when collapseView exists and was hidden;
                            // a null view leaves the flag unchanged.
                            floatingWindow.isCollapsed = false;
                        }
                    }
                    break;
                }
                case 12: {
                    final GoogleAppsBaseActivity activity = (GoogleAppsBaseActivity) target;

                    GoogleAppsBaseActivity.startPendingAction(activity);
                    break;
                }
                case 13: {
                    final ImageViewActivity activity = (ImageViewActivity) target;

                    activity.progressBar.setProgress(0);
                    break;
                }
                case 14: {
                    final IncomingCallService service = (IncomingCallService) target;

                    Intrinsics.checkNotNullParameter(service, "this$0");
                    // After the null check, the service ends the call through its own finishCall.
                    service.finishCall();
                    break;
                }
                case 16: {
                    final MeFragment fragment = (MeFragment) target;

                    // getActivity returns null when the fragment is not attached; accountManager
                    // is refreshed before both presenter calls, and loadUserInfo runs before
                    // onShow.
                    fragment.accountManager = AppPreferences.getInstance(fragment.getActivity());
                    fragment.presenter.loadUserInfo();
                    fragment.presenter.onShow();
                    break;
                }
                case 17: {
                    final MyFlutterActivity activity = (MyFlutterActivity) target;

                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.sessionManager.getClass();
                    // The current AI setting is read from AppPreferences on each run and compared
                    // with aiEnabled, the value this branch stored after its last notification.
                    final boolean booleanValue = AppPreferences.usingAiFunction();
                    // Only the Flutter screen started with the "ai_chat" entrypoint is notified;
                    // other entrypoints ignore setting changes here.
                    if (activity.getDartEntrypointFunctionName2().equals("ai_chat")) {
                        if (booleanValue != activity.aiEnabled) {
                            final MethodChannel mMobileMethodChannel = activity.aiChatMethodChannel;
                            if (mMobileMethodChannel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMobileMethodChannel");
                                throw null;
                            }

                            // Sends "ai_setting_update" with no arguments and a null result
                            // callback, so Flutter's reply is not handled.
                            mMobileMethodChannel.invokeMethod("ai_setting_update", null, null);
                            Log.d("MyFlutterActivity", "invokeAiSettingUpdate");
                            // Stored only after the call, so a run with an unchanged setting sends
                            // nothing; for example aiEnabled false and setting true sends once,
                            // then a second run sees true equal to true and skips.
                            activity.aiEnabled = booleanValue;
                        }
                    }
                    break;
                }
                case 18: {
                    final NoteListActivity activity = (NoteListActivity) target;

                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // updatePermissionState runs before the toolbar is touched; then noteEnabled
                    // decides the third button's visibility.
                    activity.updatePermissionState();
                    final ToolbarBinding titleBarBinding = activity.titleBarBinding;
                    if (titleBarBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mTitleBarBinding");
                        throw null;
                    }

                    final View thirdButton = titleBarBinding.thirdButton;
                    final int visibility;
                    // INVISIBLE, unlike GONE, keeps the button's space in the toolbar layout, so
                    // the other toolbar items stay where they were.
                    if (activity.noteEnabled) {
                        visibility = View.VISIBLE;
                    } else {
                        visibility = View.INVISIBLE;
                    }
                    thirdButton.setVisibility(visibility);
                    break;
                }
                case 19: {
                    final PersonalCallActivity activity = (PersonalCallActivity) target;

                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    final AgoraCallService agoraCallService = activity.agoraCallService;
                    final boolean b;
                    // A missing call service or a missing RtcEngine counts as speakerphone off,
                    // the same as an engine reporting it disabled.
                    if (agoraCallService != null) {
                        final RtcEngine rtcEngine = agoraCallService.getRtcEngine();
                        if (rtcEngine != null) {
                            b = rtcEngine.isSpeakerphoneEnabled();
                        } else {
                            b = false;
                        }
                    } else {
                        b = false;
                    }
                    // The receiver message shows only when the speaker is off and no headset is
                    // connected; for example speaker off with a headset plugged in takes the else
                    // branch and hides the status.
                    if (!b && !activity.isHeadsetConnected()) {
                        final PersonalCallBinding binding = activity.binding;

                        if (binding != null) {
                            binding.callStatusTV
                                    .setText(R.string.call_status_listen_with_receiver);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }

                        final PersonalCallBinding binding2 = activity.binding;
                        if (binding2 != null) {
                            // The follow-up runnable is posted on callStatusTV itself with a 3000
                            // ms delay, so it runs three seconds after the status text is set; on
                            // this path isCallReady is left unchanged.
                            binding2.callStatusTV
                                    .postDelayed(new DispatchRunnable11(activity, 18), 3000L);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                    } else {
                        final PersonalCallBinding binding3 = activity.binding;
                        if (binding3 != null) {
                            // With the speaker on or a headset connected, the status line is
                            // removed from layout and isCallReady is set to true; nothing is
                            // posted on this path.
                            binding3.callStatusTV.setVisibility(View.GONE);
                            activity.isCallReady = true;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                    }
                    break;
                }
                case 20: {
                    final PushToTalkActivity activity = (PushToTalkActivity) target;

                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // The microphone and join button follow three main states, tested in this
                    // order: isChatActive, then sameChannel, then neither; each of the three sets
                    // the mic image and its enabled flag.
                    if (activity.isChatActive) {
                        // micView is late-initialized; every access below rechecks it and throws
                        // UninitializedPropertyAccessException naming "mMicBtn" if it was never
                        // set.
                        final RoundedImageView micBtn = activity.micView;
                        if (micBtn == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMicBtn");
                            throw null;
                        }

                        micBtn.setImageResource(R.drawable.icon_others_voice4);
                        final View micBtn2 = activity.micView;
                        if (micBtn2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMicBtn");
                            throw null;
                        }

                        micBtn2.setEnabled(false);
                        final RipplePulseLayout ripple = activity.ripple;
                        // checkNotNull throws NullPointerException when ripple is null, before
                        // stopAnimation is reached.
                        Intrinsics.checkNotNull(ripple);

                        ripple.stopAnimation();
                        // Within the active state the join button becomes the red leave button
                        // only for the same channel; otherwise its tint and text are left as they
                        // were.
                        if (activity.sameChannel) {
                            final View joinSession = activity.joinButton;
                            if (joinSession == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("joinSession");
                                throw null;
                            }

                            // getColorStateList resolves R.color.red against the activity's theme;
                            // the tint and the leave label are always set together.
                            joinSession.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.red));
                            final TextView joinSession2 = activity.joinButton;
                            if (joinSession2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("joinSession");
                                throw null;
                            }

                            joinSession2.setText(activity.getString(R.string.ptt_leave_from_channel));
                        }
                    } else if (activity.sameChannel) {
                        final View joinSession3 = activity.joinButton;
                        if (joinSession3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("joinSession");
                            throw null;
                        }

                        joinSession3.setBackgroundTintList(AppCompatResources.getColorStateList(activity, R.color.red));
                        final TextView joinSession4 = activity.joinButton;
                        if (joinSession4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("joinSession");
                            throw null;
                        }

                        joinSession4.setText(activity.getString(R.string.ptt_leave_from_channel));
                        // isRecording is tested before isSending, so when both are true the
                        // recording state wins; for example both true gives icon_others_voice2 and
                        // the ptt_recording label.
                        if (activity.isRecording) {
                            final RoundedImageView micBtn3 = activity.micView;
                            if (micBtn3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMicBtn");
                                throw null;
                            }

                            micBtn3.setImageResource(R.drawable.icon_others_voice2);
                            final TextView joinSession5 = activity.joinButton;
                            if (joinSession5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("joinSession");
                                throw null;
                            }

                            joinSession5.setText(activity.getString(R.string.ptt_recording));
                            final RipplePulseLayout ripple2 = activity.ripple;
                            Intrinsics.checkNotNull(ripple2);

                            // getRunning guards the start so the pulse view and animator are
                            // started only when the ripple is not already running;
                            // setRunning(true) afterwards records that it now is.
                            if (!ripple2.getRunning()) {
                                final View pulseView = ripple2.pulseView;
                                Intrinsics.checkNotNull(pulseView);

                                pulseView.setVisibility(View.VISIBLE);
                                final AnimatorSet animatorSet = ripple2.animatorSet;
                                Intrinsics.checkNotNull(animatorSet);

                                animatorSet.start();
                                ripple2.setRunning(true);
                            }

                            final View micBtn4 = activity.micView;
                            if (micBtn4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMicBtn");
                                throw null;
                            }

                            // While recording the mic stays enabled, unlike the sending state
                            // below.
                            micBtn4.setEnabled(true);
                        } else if (activity.isSending) {
                            final RoundedImageView micBtn5 = activity.micView;
                            if (micBtn5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMicBtn");
                                throw null;
                            }

                            micBtn5.setImageResource(R.drawable.icon_others_voice4);
                            final TextView joinSession6 = activity.joinButton;
                            if (joinSession6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("joinSession");
                                throw null;
                            }

                            joinSession6.setText(activity.getString(R.string.ptt_event_requesting));
                            final View micBtn6 = activity.micView;
                            if (micBtn6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMicBtn");
                                throw null;
                            }

                            micBtn6.setEnabled(false);
                            final RipplePulseLayout ripple3 = activity.ripple;
                            Intrinsics.checkNotNull(ripple3);

                            ripple3.stopAnimation();
                        } else {
                            final RoundedImageView micBtn7 = activity.micView;
                            if (micBtn7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMicBtn");
                                throw null;
                            }

                            micBtn7.setImageResource(R.drawable.icon_others_voice1);
                            final TextView joinSession7 = activity.joinButton;
                            if (joinSession7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("joinSession");
                                throw null;
                            }

                            joinSession7.setText(activity.getString(R.string.ptt_leave_from_channel));
                            final RipplePulseLayout ripple4 = activity.ripple;
                            Intrinsics.checkNotNull(ripple4);

                            ripple4.stopAnimation();
                            final View micBtn8 = activity.micView;
                            if (micBtn8 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mMicBtn");
                                throw null;
                            }

                            micBtn8.setEnabled(true);
                        }
                        // Here the announcement is hidden only when hasChannel is true; otherwise
                        // its visibility is left as before.
                        if (activity.hasChannel) {
                            final View mAnnounceTv = activity.announcement;
                            if (mAnnounceTv == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAnnounceTv");
                                throw null;
                            }

                            mAnnounceTv.setVisibility(View.GONE);
                        }
                    } else {
                        // Neither active nor same channel: with hasChannel the announcement shows
                        // ptt_another_channel_active_announce formatted with channelName, without
                        // it the announcement is removed from the layout.
                        if (activity.hasChannel) {
                            final View mAnnounceTv = activity.announcement;

                            if (mAnnounceTv == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAnnounceTv");
                                throw null;
                            }

                            mAnnounceTv.setVisibility(View.VISIBLE);
                            final TextView mAnnounceTv2 = activity.announcement;

                            if (mAnnounceTv2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAnnounceTv");
                                throw null;
                            }

                            mAnnounceTv2.setText(activity.getString(R.string.ptt_another_channel_active_announce, activity.channelName));
                        } else {
                            final View mAnnounceTv = activity.announcement;
                            if (mAnnounceTv == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mAnnounceTv");
                                throw null;
                            }
                            mAnnounceTv.setVisibility(View.GONE);
                        }

                        final View joinSession8 = activity.joinButton;
                        if (joinSession8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("joinSession");
                            throw null;
                        }

                        // A null tint list removes the red tint set in the other states, so the
                        // button returns to its default background colors.
                        joinSession8.setBackgroundTintList(null);
                        final View micBtn9 = activity.micView;
                        if (micBtn9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMicBtn");
                            throw null;
                        }

                        // The mic is disabled and shown with voice4 whatever hasChannel or isBusy
                        // hold.
                        micBtn9.setEnabled(false);
                        final RoundedImageView micBtn10 = activity.micView;

                        if (micBtn10 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mMicBtn");
                            throw null;
                        }
                        micBtn10.setImageResource(R.drawable.icon_others_voice4);
                        final RipplePulseLayout ripple5 = activity.ripple;
                        Intrinsics.checkNotNull(ripple5);

                        ripple5.stopAnimation();
                        // isBusy only chooses the label: ptt_event_connecting when true,
                        // ptt_join_to_channel otherwise.
                        if (activity.isBusy) {
                            final TextView joinSession9 = activity.joinButton;
                            if (joinSession9 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("joinSession");
                                throw null;
                            }

                            joinSession9.setText(activity.getString(R.string.ptt_event_connecting));
                        } else {
                            final TextView joinSession10 = activity.joinButton;
                            if (joinSession10 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("joinSession");
                                throw null;
                            }

                            joinSession10.setText(activity.getString(R.string.ptt_join_to_channel));
                        }
                    }
                    break;
                }
                case 21: {
                    final SelectTaskActivity activity = (SelectTaskActivity) target;

                    // Shows dialogHelper's wait dialog; nothing in this branch dismisses it.
                    activity.dialogHelper.showWaitDialog();
                    break;
                }
                case 23: {
                    final SingleTargetTimelineActivity activity = (SingleTargetTimelineActivity) target;

                    // Reloads the timeline for the current selectedTagIndex with LoadType.REFRESH.
                    activity.presenter.loadTimeline(activity.selectedTagIndex, LoadType.REFRESH);
                    break;
                }
                case 24: {
                    final SmsFragment fragment = (SmsFragment) target;

                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    // Same late-init rule as the favorites branch: an unset adapter throws naming
                    // "mAdapter" before any refresh.
                    final RecyclerView.Adapter adapter = fragment.adapter;
                    if (adapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }

                    adapter.notifyDataSetChanged();
                    break;
                }
                case 25: {
                    final StartActivity activity = (StartActivity) target;

                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    activity.updateCooperationTabBar();
                    break;
                }
                case 27: {
                    final TimelineDetailActivity activity = (TimelineDetailActivity) target;

                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // A null moment closes the activity only when getRemoteTimelineId is 0 or
                    // negative; for example id 0 finishes, while id 42 keeps the activity open.
                    final Moment moment = activity.getMoment();
                    if (moment == null) {
                        if (activity.getRemoteTimelineId() <= 0L) {
                            activity.finish();
                        }
                    } else {
                        final ChatDatabase dbHelper = activity.dbHelper;
                        if (dbHelper == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mDBHelper");
                            throw null;
                        }

                        // The moment is reloaded by localId and stored through setMoment before
                        // any check, so even a null result is stored before finish is called.
                        final Moment updatedMoment = dbHelper.getMomentById(moment.localId);
                        activity.setMoment(updatedMoment);
                        if (updatedMoment == null) {
                            activity.finish();
                        } else if (updatedMoment.kind == 1) {
                            TimelineStatusController.hasUploadingFile(activity.getMoment());
                            activity.bindMoment();
                        } else {
                            activity.bindMoment();
                        }
                    }
                    break;
                }
                case 28: {
                    final TimelineFragment.ServerStateObserver observer = (TimelineFragment.ServerStateObserver) target;

                    // The fresh list from MomentTagUtil.getTags(true) is compared below with
                    // outer.tags, the list the timeline last applied.
                    final List<ItemKey> serverTags = MomentTagUtil.getTags(true);

                    final TimelineFragment outer = observer.outer;

                    // Both null means nothing changed; return ends run outright, which here has
                    // the same effect as break because nothing follows the switch.
                    if (serverTags == null && outer.tags == null) {
                        return;
                    }
                    // Tags gone: clears the stored list, closes any open tag popup, resets the
                    // filter label to getTagName with 0, empties the tabs and list, stops
                    // refreshing and shows a no-permission toast.
                    if (serverTags == null) {
                        outer.tags = null;
                        final BasePopupView tagPopup = outer.tagPopup;
                        if (tagPopup != null) {
                            tagPopup.dismiss();
                        }
                        outer.filterTagText.setText(MomentTagUtil.getTagName(outer.getActivity(), 0));
                        outer.tagTabLayout.removeAllTabs();
                        outer.stopRefreshing();
                        outer.adapter.h0(null);
                        Toast.makeText(outer.getActivity(), R.string.operation_no_permission, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final List<ItemKey> list = outer.tags;
                    // List.equals compares element by element with ItemKey.equals, so the same
                    // tags in the same order count as unchanged, while a reordered list counts as
                    // different.
                    if (list != null && list.equals(serverTags)) {
                        Logger2.debug("k", "#on/off tag, timeline tags are the same.");
                        return;
                    }
                    Logger2.debug("k", "#on/off tag, timeline tags are different.");
                    // The new list is stored before a tag is chosen, so the loop and the sizing
                    // below read it.
                    outer.tags = serverTags;
                    // 从 tags 中选中选中的那个 tag 设为当前要显示和获取的 tag
                    boolean hasSelectedTag = false;
                    // selectedTagIdx is compared with each tag's code, so it holds a tag code, not
                    // a list position; on a match the tabs are rebuilt around it.
                    for (final ItemKey tag : outer.tags) {
                        if (tag.code != outer.selectedTagIdx) {
                            continue;
                        }
                        hasSelectedTag = true;
                        final int selectedTagIdx = outer.selectedTagIdx;
                        outer.rebuildTagTabs(selectedTagIdx);
                        // With moments off, the tabs are still rebuilt but no timeline load
                        // starts.
                        if (AppPreferences.isMomentOn()) {
                            outer.presenter.loadTimeline(outer.selectedTagIdx, LoadType.REFRESH);
                        }
                        break;
                    }
                    if (!hasSelectedTag) {
                        // 没有要求里的 tag，用第一个 tag
                        final int selectedTagIdx2 = outer.tags.get(0).code;
                        outer.rebuildTagTabs(selectedTagIdx2);
                        outer.switchTag(selectedTagIdx2);
                    }

                    // 根据 tag 个数更新 tag 栏
                    final TimelineTagAdapter tagAdapter = outer.tagAdapter;
                    // A missing tag adapter or list view ends the branch after the tags and tabs
                    // were already updated.
                    if (tagAdapter == null || outer.recyclerView == null) {
                        break;
                    }
                    tagAdapter.selectedIndex = outer.selectedTagIdx;
                    // The tag list shows at most three and a half rows; for example 2 tags gives 2
                    // times item_height_48, while 5 tags gives 3.5 times, so with the dimension at
                    // 144 px the height is 504 px, truncated toward zero by the int cast.
                    float itemCount = outer.tags.size() > 3 ? 3.5f : outer.tags.size();
                    final ViewGroup.LayoutParams layoutParams = outer.recyclerView.getLayoutParams();
                    layoutParams.height = (int) (outer.getActivity().getResources()
                            .getDimension(R.dimen.item_height_48) * itemCount);
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the list spans its parent's
                    // width.
                    layoutParams.width = -1;
                    outer.recyclerView.setLayoutParams(layoutParams);
                    // The tag list goes to the tag adapter's h0 only after the new height is
                    // applied.
                    outer.tagAdapter.h0(outer.tags);
                    break;
                }
                default: {
                    final WeldaBexApplication application = (WeldaBexApplication) target;
                    // The four lists start empty and only diffStampPacks fills them; every step
                    // after the network block reads them, so any early skip leaves all four empty.
                    final ArrayList addedPackages = new ArrayList<>();
                    final ArrayList<StampPack> toDownload = new ArrayList<>();
                    final ArrayList removedPackages = new ArrayList<>();
                    final ArrayList toSetViewed = new ArrayList<>();
                    final org.weldabex.api.WebServerIF webServer = application.getChatApi();
                    // A null params map skips the request entirely; then nothing is notified or
                    // downloaded.
                    final LinkedHashMap params = webServer.buildAuthParams();
                    if (params != null) {
                        // execute returns the parsed JsonObject directly, so this thread waits for
                        // the response before continuing.
                        final JsonObject result = RetrofitUtil.execute("get_stamp_package_info",
                                RetrofitUtil.createBizApi(false).getStampPackageInfo(params, 1, ""));
                        // Processing continues only when parseErrNo gives 0; any other value
                        // leaves the lists empty.
                        if (JsonHelper.parseErrNo(result) == 0) {
                            final JsonArray items = JsonHelper.getBodyArray(result, "get_stamp_package_info");
                            if (items != null) {
                                // A missing or empty body array skips the database step, so stored
                                // packages are left as they are.
                                if (items.size() > 0) {
                                    final ArrayList newPackages = new ArrayList<>();
                                    for (int i = 0; i < items.size(); i++) {
                                        // Each array element is parsed into a stamp package, kept
                                        // in the server's order.
                                        newPackages.add(JsonHelper.parseStampPackage(JsonUtils.getObjectAt(i, items)));
                                    }
                                    final ChatDatabase dbHelper = webServer.database;
                                    // The database's own ReentrantLock serializes this read, diff
                                    // and write with other code that takes the same lock.
                                    final ReentrantLock lock = dbHelper.reentrantLock;
                                    // When the database is unavailable, or getStampPackages2
                                    // returns null, the diff never runs and all four lists stay
                                    // empty. No notifications are sent and nothing is downloaded
                                    // below.
                                    if (!dbHelper.isUnavailable()) {
                                        try {
                                            lock.lock();
                                            // The stored packages are read under the lock, so the
                                            // diff and the save below work from the same stored
                                            // state.
                                            final ArrayList storedPackages = dbHelper.getStampPackages2();
                                            if (storedPackages != null) {
                                                // diffStampPacks compares stored with new packages
                                                // and fills the four output lists passed in.
                                                ChatDatabase.diffStampPacks(storedPackages, newPackages, addedPackages,
                                                        removedPackages, toDownload, toSetViewed);
                                                // Saving and deleting share one non-exclusive
                                                // transaction, and setTransactionSuccessful is
                                                // reached only if both calls complete without
                                                // throwing.
                                                dbHelper.database.beginTransactionNonExclusive();
                                                dbHelper.saveStampPackages(storedPackages, newPackages);
                                                dbHelper.deleteStampPackages(removedPackages);
                                                dbHelper.database.setTransactionSuccessful();
                                            }
                                        } catch (Exception e) {
                                            Logger2.error("WeldaBex/Database", "#storeStampPackages", e);
                                            // After a failure the lists are cleared, so the
                                            // notifications and downloads below never act on a
                                            // diff that was not saved.
                                            addedPackages.clear();
                                            removedPackages.clear();
                                            toDownload.clear();
                                            toSetViewed.clear();
                                        } finally {
                                            // finally ends the transaction and releases the lock
                                            // on both the success and the failure path.
                                            dbHelper.endTransaction();
                                            lock.unlock();
                                        }
                                    }
                                    // isUnavailable counted a query pointer on either path.
                                    dbHelper.releasePtr();
                                    // The logged counts are the sizes after any clearing, so a
                                    // failed save logs zeros.
                                    Logger2.info("WeldaBexWebServerIF",
                                            "#getStampPackageList, new/update packs_count " + addedPackages.size()
                                            + ", removed pack_count " + removedPackages.size() + ", to_download packs_count "
                                            + toDownload.size() + ", to_set_viewed pack_count " + toSetViewed.size());
                                }
                            }
                        }
                    }
                    // Observers of "stamp_package" hear about it only when packs were added or
                    // removed; download-only or viewed-only changes skip this.
                    if (!addedPackages.isEmpty() || !removedPackages.isEmpty()) {
                        ChatDatabase.notifyObservers("stamp_package", null);
                    }
                    // setStampPackageViewed is called only when toSetViewed is non-empty; the
                    // viewed notification fires when there are packs to download and either
                    // nothing needed marking or the call returned non-zero. Example: one pack to
                    // mark, call returns 0, two to download gives no notification, though both
                    // downloads are still queued below.
                    if ((toSetViewed.isEmpty() || application.getChatApi().setStampPackageViewed(toSetViewed) != 0)
                            && !toDownload.isEmpty()) {
                        ChatDatabase.notifyObservers("dummy_stamp_package_viewed", null);
                    }
                    for (final StampPack stampPackage : toDownload) {
                        Logger2.debug("WeldaBexApplication",
                                "#getStamps, to download pack_id " + stampPackage.packId + ", is_built_in(" + stampPackage.hasCustomName);
                        StampPackDownloadManager.getInstance().enqueue(
                                new StampPackDownloadTask(WeldaBexApplication.instance, stampPackage, null, false));
                    }
                    break;
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw is never reached; it lets checked
            // exceptions leave run, which declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original object, checked or not, is thrown
        // without wrapping and keeps its stack trace.
        throw (T) thrown;
    }
}
