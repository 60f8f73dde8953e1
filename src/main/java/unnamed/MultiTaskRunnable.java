/*
 * Runnable that dispatches on an integer kind to one of several UI or service actions, casting its
 * two untyped fields to the objects that kind expects. Kinds 0, 7, 9, 10 and 11 handle a call
 * answered elsewhere, remove an app bar offset listener, set PTT channel names, fetch a GPT auth
 * token for a Flutter method call, and start playback of a downloaded file. Any other kind submits
 * a task. The caller must pair each kind with matching first and second objects, or the casts fail
 * with ClassCastException.
 */
package unnamed;


import kotlin.jvm.internal.Intrinsics;

import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.android.material.appbar.AppBarLayout;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Task;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.CallStatus;
import org.garrorio.wowtalkbiz.contacts.ExternalContactActivity;
import org.garrorio.wowtalkbiz.cooperation.MyFlutterActivity;

public final class MultiTaskRunnable implements Runnable {

    /**
     * Selects the branch in run; every value other than 0, 7, 9, 10 and 11 falls to the
     * task-submission default.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public MultiTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    AgoraCallService agoraCallService = (AgoraCallService) this.first;
                    Intrinsics.checkNotNullParameter(agoraCallService, "this$0");
                    CallStatus callStatus = (CallStatus) this.second;
                    Intrinsics.checkNotNullParameter(callStatus, "$myCallingStatus");
                    // The message id, channel and group flag are read from the service when this
                    // runs, not when the runnable is created.
                    agoraCallService.handleCallAnsweredElsewhere(agoraCallService.messageId, agoraCallService.getChannelId(), agoraCallService.isGroupCall(), callStatus);
                    return;
                }
            case 7:
                {
                    // Kind 7 swaps the usual roles: the activity is in second and the AppBarLayout
                    // is in first.
                    ExternalContactActivity externalContactActivity = (ExternalContactActivity) this.second;
                    Intrinsics.checkNotNullParameter(externalContactActivity, "this$0");
                    ExternalContactOffsetListener offsetListener = externalContactActivity.mAppBarListener;
                    // A listener that was never assigned is reported as an uninitialized property
                    // instead of being passed on as null.
                    if (offsetListener != null) {
                        ((AppBarLayout) this.first).removeOnOffsetChangedListener(offsetListener);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mAppBarOffsetChangedListener");
                        throw null;
                    }
                }
            case 9:
                {
                    PttFloatingWindow pttFloatingWindow = (PttFloatingWindow) this.first;
                    Intrinsics.checkNotNullParameter(pttFloatingWindow, "this$0");
                    String name = (String) this.second;
                    Intrinsics.checkNotNullParameter(name, "$name");
                    // Before the floating window is initialized, the name update is silently
                    // dropped; after that, both text views must exist or an uninitialized-property
                    // error is thrown.
                    if (!pttFloatingWindow.isInitialized) {
                        return;
                    }
                    TextView textView = pttFloatingWindow.channelNameTv;
                    if (textView != null) {
                        textView.setText(name);
                        TextView textView2 = pttFloatingWindow.collapseChannelNameTv;
                        if (textView2 != null) {
                            textView2.setText(name);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("collapseChannelName");
                            throw null;
                        }
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("channelName");
                    throw null;
                }
            case 10:
                {
                    MyFlutterActivity flutterActivity = (MyFlutterActivity) this.first;
                    Intrinsics.checkNotNullParameter(flutterActivity, "this$0");
                    MethodChannel.Result result = (MethodChannel.Result) this.second;
                    Intrinsics.checkNotNullParameter(result, "$result");
                    WebServerIF webIF = flutterActivity.webIF;
                    if (webIF == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("webIF");
                        throw null;
                    }
                    // A null or nonzero code goes back to Flutter as an error whose code is the
                    // string form, e.g. 5 gives "5" and null gives "null".
                    Integer code = webIF.requestGptAuthToken().first;
                    if (code == null || code.intValue() != 0) {
                        Log.d("TAG", "Error occurred: " + code);
                        result.error(String.valueOf(code), "gptAuthToken not available.", null);
                    } else {
                        // Throws if sessionManager is null; the token itself is read from the
                        // static default preferences.
                        flutterActivity.sessionManager.getClass();
                        String string = AppPreferences.defaultPrefs.getString("gpt_authorize_token", "");
                        Intrinsics.checkNotNull(string);
                        // An empty stored token, which is also the default when the key is absent,
                        // is reported as UNAVAILABLE even though the request returned code 0.
                        if (string.length() == 0) {
                            result.error("UNAVAILABLE", "gptAuthToken not available.", null);
                        } else {
                            result.success(string);
                        }
                    }
                    return;
                }
            case 11:
                {
                    PttAudioRecorder audioRecorder = (PttAudioRecorder) this.first;
                    File downloadedFile = (File) this.second;
                    Intrinsics.checkNotNullParameter(audioRecorder, "this$0");
                    Intrinsics.checkNotNullParameter(downloadedFile, "$downloadedFile");
                    audioRecorder.isRecording = true;
                    ExoPlayer player = new ExoPlayer.Builder(audioRecorder.context).build();
                    // A single media item pointing at the downloaded file.
                    player.setMediaItem(MediaItem.fromUri(Uri.fromFile(downloadedFile)));
                    player.prepare();
                    // The player is kept in the recorder's listeners list, so the recorder holds a
                    // reference to it after this runnable ends.
                    audioRecorder.listeners.add(player);
                    player.addListener(new PlayerEventForwarder(audioRecorder, player));
                    // Set after prepare, so playback begins as soon as the player reaches the
                    // ready state.
                    player.setPlayWhenReady(true);
                    return;
                }
            default:
                // Any unlisted kind, including 1 to 6 and 8, is treated as a task submission;
                // first must be a TaskFragment and second a Task.
                TaskFragment taskFragment = (TaskFragment) this.first;
                Task task = (Task) this.second;
                taskFragment.taskHelper.submitTask(task);
                return;
        }
    }
}
