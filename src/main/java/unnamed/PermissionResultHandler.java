/*
 * Routes a permission result to one of four activities, chosen by the kind given at construction:
 * 0 forward messages, 1 group video call, 2 my info, and any other value task edit. The activity
 * is cast to the type that kind implies, so pairing a kind with another activity type fails with a
 * ClassCastException. For forwarding, it resolves shared content on the default executor and
 * handles the result on the main thread. For the call, it starts and binds the call service, or
 * finishes on denial. The last two kinds open a photo menu or picker when permission is granted.
 */
package unnamed;


import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import java.util.ArrayList;

import org.weldabex.api.AppPreferences;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.GroupVCallActivity;
import org.garrorio.wowtalkbiz.me.MyInfoActivity;
import org.garrorio.wowtalkbiz.me.BuddyRefreshClickListener;
import org.garrorio.wowtalkbiz.ui.BaseActivity;
import org.garrorio.wowtalkbiz.ui.ForwardMessageActivity;
import org.garrorio.wowtalkbiz.wow.task.TaskEditActivity;

public final class PermissionResultHandler implements PermissionHelper.PermissionCallback {

    public final int kind;
    public final BaseActivity activity;

    public PermissionResultHandler(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean granted) {
        switch (kind) {
            case 0:
                ForwardMessageActivity activity = (ForwardMessageActivity) this.activity;
                int d = ForwardMessageActivity.DEFAULT_FLAG;
                activity.getClass();
                Logger2.log("ForwardMessageActivity", "permissionGranted");
                Intent intent = activity.getIntent();
                if (granted) {
                    String action = intent.getAction();
                    // A null action falls back to the action saved in the intent_source_action
                    // extra, so the saved action can still route the share.
                    if (action == null) {
                        action = intent.getStringExtra("intent_source_action");
                    }
                    // Only the multiple-send and single-send actions do anything; with any other
                    // action, a grant has no effect.
                    if ("android.intent.action.SEND_MULTIPLE".equals(action)) {
                        // Both share paths set the restricted flag and show a wait dialog before
                        // the background work starts.
                        activity.mForwardRestricted = true;
                        activity.mWarningDialog.showWait();
                        ArrayList extras = intent.getParcelableArrayListExtra("android.intent.extra.STREAM");
                        ActivityCallbacks activityCallbacks = new ActivityCallbacks(activity, extras, intent);
                        // The stream list is resolved on the default executor and its result is
                        // handled on the main thread; errors use Functions.ON_ERROR_MISSING, while
                        // the single-send path passes its own error listener.
                        Observables.subscribeOn(
                                        ThreadPools.defaultExecutor,
                                        new CreateObservable<>(activityCallbacks))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ConsumerSingleObserver<>(
                                        new IntentResultConsumer(7, activity, intent),
                                        Functions.ON_ERROR_MISSING));
                    } else if ("android.intent.action.SEND".equals(action)) {
                        activity.mForwardRestricted = true;
                        activity.mWarningDialog.showWait();
                        // The single stream Uri is taken from the extras and resolved in the
                        // background, as in the list case.
                        Uri stream = (Uri) intent.getExtras().getParcelable("android.intent.extra.STREAM");
                        MediaResolveCallback mediaResolveCallback = new MediaResolveCallback(activity, intent, stream, 2);
                        Observables.subscribeOn(
                                        ThreadPools.defaultExecutor,
                                        new CreateObservable<>(mediaResolveCallback))
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ConsumerSingleObserver<>(
                                        new IntentResultConsumer(4, activity, intent),
                                        new DispatchListener(activity, 10)));
                    }
                } else {
                    // On denial, a dialog reports the missing file permission, and its positive
                    // button runs ClickHandler5 with code 12.
                    AlertDialogBuilder h = new AlertDialogBuilder(activity);
                    h.message = activity.getString(R.string.err_transfer_file_no_permission);
                    h.positiveListener = new ClickHandler5(activity, 12);
                    h.show();
                }
                return;
            case 1:
                GroupVCallActivity activity2 = (GroupVCallActivity) this.activity;
                Intrinsics.checkNotNullParameter(activity2, "this$0");
                // callStopped is set before the check, so it is true whether or not permission was
                // granted.
                activity2.callStopped = true;
                if (granted) {
                    // The service intent carries the call's identifiers, the member list and flags
                    // marking a group video call.
                    Intent intent2 = new Intent(activity2, AgoraCallService.class);
                    intent2.putExtra("message_id", activity2.messageId);
                    intent2.putExtra("caller_uid", activity2.callerUid);
                    intent2.putExtra("inviter_uid", activity2.inviterUid);
                    intent2.putExtra("channel_id", activity2.channelId);
                    intent2.putExtra("is_group", true);
                    intent2.putExtra("is_video_call", true);
                    ArrayList<String> arrayList = activity2.memberIds;
                    // memberIds must have been set earlier; if it was not, a Kotlin
                    // uninitialized-property exception is thrown and the service is never started.
                    if (arrayList == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mMemberIds");
                        throw null;
                    }
                    intent2.putExtra("video_call_members", arrayList);
                    intent2.putExtra("is_manual_call", activity2.isManualCall);
                    // From Android O on, a service started from the background must be a
                    // foreground service, so startForegroundService is used there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(activity2, intent2);
                    } else {
                        activity2.startService(intent2);
                    }
                    // Binding with BIND_AUTO_CREATE creates the service if it is not running; the
                    // intent and the bound flag are then stored on the activity.
                    activity2.bindService(intent2, activity2.serviceConnection, Context.BIND_AUTO_CREATE);
                    activity2.serviceIntent = intent2;
                    activity2.serviceBound = true;
                    return;
                }
                // Denial ends the call screen.
                activity2.finish();
                return;
            case 2:
                MyInfoActivity activity3 = (MyInfoActivity) this.activity;
                if (granted) {
                    activity3.session.getClass();
                    Pair pair = null;
                    // A set-default-avatar entry is offered only when the photo timestamp is not
                    // -1; otherwise the menu receives a null pair.
                    if (AppPreferences.getMyPhotoUploadedTimestamp() != -1) {
                        pair = new Pair<>(activity3.getString(R.string.set_default_avatar), new BuddyRefreshClickListener(activity3));
                    }
                    activity3.inputBoardManager.showPhotoMenu(false, pair);
                    return;
                }
                // On denial, no action is taken.
                boolean flag = MyInfoActivity.avatarUploading;
                activity3.getClass();
                return;
            default:
                TaskEditActivity activity4 = (TaskEditActivity) this.activity;
                if (granted) {
                    // A grant opens the photo picker through the media helper, with the activity
                    // as host.
                    activity4.mediaInputHelper.pickPhoto(activity4);
                    return;
                }
                int i3 = TaskEditActivity.PICK_DATE_NONE;
                activity4.getClass();
                return;
        }
    }
}
