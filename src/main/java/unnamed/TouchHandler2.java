/*
 * One OnTouchListener serves four screens, with kind choosing the behaviour and target cast to
 * that screen's type. Kind 0 focuses the Google Apps search field on release. Kind 1 runs
 * press-and-hold voice recording in an InputBoardManager: ACTION_DOWN starts it, ACTION_MOVE arms
 * cancellation, and ACTION_UP or ACTION_CANCEL finishes it. Kind 2 turns a push-to-talk press into
 * a 500 ms long-press task, and any other kind feeds the StartActivity gesture detector. Returning
 * true consumes the touch, while false lets the view handle it as well.
 */
package unnamed;

import org.garrorio.wowtalkbiz.R;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.Timer;

import org.weldabex.ui.msg.InputBoardManager;
import org.weldabex.ui.msg.TimerTextView;
import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsSearchActivity;
import org.garrorio.wowtalkbiz.sms.ptt.PushToTalkActivity;
import org.garrorio.wowtalkbiz.ui.StartActivity;

public final class TouchHandler2 implements View.OnTouchListener {
    /**
     * 0, 1 and 2 select a specific branch; any other value uses the StartActivity branch, so
     * target must match the chosen kind or the cast throws.
     */
    public final int kind;
    public final Object target;

    public TouchHandler2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // event0 starts true and serves as the consume result for ignored touches and, during
        // ACTION_MOVE, as the outside-the-button flag; event2 stays false.
        boolean event0 = true;
        boolean event2 = false;
        switch (kind) {
        case 0:
        {
            int i = GoogleAppsSearchActivity.SEARCH_REQUEST;
            GoogleAppsSearchActivity activity = (GoogleAppsSearchActivity) target;
            activity.getClass();
            // Only the release sets focus; returning false keeps the view's own touch handling
            // running as well.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                activity.setSearchFocus(true);
            }
            return false;
        }
        case 1:
        {
            InputBoardManager inputBoardManager = (InputBoardManager) target;
            // checkNotNullParameter throws NullPointerException naming this$0 when target is null.
            Intrinsics.checkNotNullParameter(inputBoardManager, "this$0");
            switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
            {
                InputBoardController controller = inputBoardManager.boardController;
                // While the controller blocks recording, presses are consumed and nothing starts;
                // with no controller, recording proceeds.
                if (controller != null && controller.isRecordBlocked()) { //若禁止录音，则
                    return event0;
                } else { //否则
                    // A new press always starts in the send state; ACTION_MOVE may set willCancel
                    // later.
                    inputBoardManager.willCancel = false;
                    Activity activity = inputBoardManager.activity;
                    Intrinsics.checkNotNull(activity);
                    // Keeps the display on during recording; the failure handler and the
                    // ACTION_UP/ACTION_CANCEL branch clear the flag again.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    if (inputBoardManager.voiceOverlay != null) {
                        View view2 = inputBoardManager.voiceOverlay;
                        Intrinsics.checkNotNull(view2);
                        view2.setVisibility(View.VISIBLE);
                    }

                    // A view reference that is still null throws
                    // UninitializedPropertyAccessException naming the property. Intrinsics always
                    // throws there, so the following throw null is never reached. The same pattern
                    // repeats for each view below.
                    View view3 = inputBoardManager.mRecordTipLayout;
                    if (view3 != null) {
                        view3.setVisibility(View.VISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mRecordTipLayout");
                        throw null;
                    }

                    // The indicator and its triangle turn green, the cancelled label is hidden and
                    // the hint is set to the release message, matching the send state.
                    Object drawableResId = inputBoardManager.mIndicatorLayout;
                    if (drawableResId != null) {
                        View view4 = (View) drawableResId;
                        view4.setBackgroundResource(ColorIds2.other_recorder_green);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mIndicatorLayout");
                        throw null;
                    }

                    View view5 = inputBoardManager.mIndicatorTriangle;
                    if (view5 != null) {
                        view5.setBackgroundResource(DrawableResIds.shape_recorder_triangle_green);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mIndicatorTriangle");
                        throw null;
                    }
                    View view6 = inputBoardManager.mIndicatorCanceledTV;
                    if (view6 != null) {
                        view6.setVisibility(View.GONE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mIndicatorCanceledTV");
                        throw null;
                    }
                    ImageView imageView = inputBoardManager.mSpeak2Btn;
                    if (imageView != null) {
                        imageView.setImageResource(DrawableResIds.icon_others_voice2);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mSpeak2Btn");
                        throw null;
                    }

                    View view7 = inputBoardManager.mIndicatorText;
                    if (view7 != null) {
                        view7.setVisibility(View.VISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mIndicatorText");
                        throw null;
                    }

                    TextView textView = inputBoardManager.mIndicatorText;
                    if (textView != null) {
                        textView.setText(R.string.msg_release_to_cancel_send);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mIndicatorText");
                        throw null;
                    }

                    MediaRecorder mediaRecorder = inputBoardManager.mediaRecorder;
                    // An existing recorder is reset and reused instead of allocating a new one for
                    // each press.
                    if (mediaRecorder == null) {
                        inputBoardManager.mediaRecorder = new MediaRecorder();
                    } else {
                        mediaRecorder.reset();
                    }

                    try { //录音处理
                        MediaRecorder mediaRecorder2 = inputBoardManager.mediaRecorder;
                        Intrinsics.checkNotNull(mediaRecorder2);
                        // MediaRecorder needs this order: audio source, then output format, then
                        // encoder, sampling rate and output file, then prepare and start. Changing
                        // it makes the recorder throw IllegalStateException.
                        mediaRecorder2.setAudioSource(MediaRecorder.AudioSource.MIC);
                        MediaRecorder mediaRecorder3 = inputBoardManager.mediaRecorder;
                        Intrinsics.checkNotNull(mediaRecorder3);
                        mediaRecorder3.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                        MediaRecorder mediaRecorder4 = inputBoardManager.mediaRecorder;
                        Intrinsics.checkNotNull(mediaRecorder4);
                        mediaRecorder4.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        MediaRecorder mediaRecorder5 = inputBoardManager.mediaRecorder;
                        Intrinsics.checkNotNull(mediaRecorder5);
                        mediaRecorder5.setAudioSamplingRate(16000);
                        // The output goes to a fresh .m4a file under voiceDir, kept in voiceFile
                        // so the release and failure paths can find it; the extension matches the
                        // MPEG_4/AAC settings above.
                        File file = inputBoardManager.voiceFile = FileUtils.createUniqueFile(inputBoardManager.voiceDir, false, 3, ".m4a");
                        MediaRecorder mediaRecorder6 = inputBoardManager.mediaRecorder;
                        Intrinsics.checkNotNull(mediaRecorder6);
                        mediaRecorder6.setOutputFile(file.getAbsolutePath());
                        MediaRecorder mediaRecorder7 = inputBoardManager.mediaRecorder;
                        Intrinsics.checkNotNull(mediaRecorder7);
                        mediaRecorder7.prepare();
                        MediaRecorder mediaRecorder8 = inputBoardManager.mediaRecorder;
                        Intrinsics.checkNotNull(mediaRecorder8);
                        mediaRecorder8.start();
                        // isRecording becomes true only after start succeeded, so a thrown
                        // exception leaves it at its previous value.
                        inputBoardManager.isRecording = true;
                    } catch (Exception exception1) { //处理异常
                        // Any failure is undone here: recording stops, the screen flag is cleared,
                        // the timer is cancelled, the overlay is hidden and the partial file is
                        // deleted, so no half-written file is left behind.
                        Log.e("InputBoardManager", "#startRecording: " + exception1.getMessage() + "," + exception1);
                        exception1.printStackTrace();
                        inputBoardManager.stopRecording();
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        TimerTextView timerTextView = inputBoardManager.mVoiceTimer;
                        if (timerTextView != null) {
                            Timer timer = timerTextView.timer;
                            if (timer != null) {
                                timer.cancel();
                                timerTextView.timer = null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mVoiceTimer");
                            throw null;
                        }

                        View view8 = inputBoardManager.voiceOverlay;
                        Intrinsics.checkNotNull(view8);
                        view8.setVisibility(View.GONE);
                        File file4 = inputBoardManager.voiceFile;
                        if (file4 != null) {
                            file4.delete();
                        }
                        inputBoardManager.voiceFile = null;
                    }
                    // The timer view is shown and reset even when start failed.
                    View view9 = inputBoardManager.mVoiceTimer;
                    if (view9 != null) {
                        view9.setVisibility(View.VISIBLE);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mVoiceTimer");
                        throw null;
                    }

                    TimerTextView textView3 = inputBoardManager.mVoiceTimer;
                    if (textView3 != null) {
                        textView3.elapsed = 0;
                        // elapsed is zeroed before reset so the new recording counts from 0; the
                        // release branch compares that count with 2.
                        textView3.reset();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mVoiceTimer");
                        throw null;
                    }

                    // Any timer left from an earlier press is cancelled first, so two timers never
                    // tick the same view.
                    Timer timer5 = textView3.timer;
                    if (timer5 != null) {
                        timer5.cancel();
                    }
                    // A tick timer is created only while isRecording is true, so after a failed
                    // start from a non-recording state the display stays at 00:00. The first tick
                    // comes after 1000 ms, then one every 1000 ms.
                    textView3.timer = inputBoardManager.isRecording ? new Timer() : null;
                    Timer timer6 = textView3.timer;
                    if (timer6 != null) {
                        timer6.schedule(textView3.new TickTask(), 1000L, 1000L);
                    }
                    TextView textView2 = inputBoardManager.mVoiceTimer;
                    if (textView2 != null) {
                        // Locale.US fixes the digit form; with 0 and 0 the display reads 00:00.
                        textView2.setText(String.format(Locale.US, "%02d:%02d", Arrays.copyOf(new Object[] {0, 0}, 2)));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mVoiceTimer");
                        throw null;
                    }
                }
                // Returns false so the view still receives the press.
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // A release without an active recording, such as after a blocked or failed start,
                // is consumed and ignored.
                if (!inputBoardManager.isRecording) {
                    return event0;
                } else {
                    Activity activity2 = inputBoardManager.activity;
                    Intrinsics.checkNotNull(activity2);
                    activity2.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                    // willCancel was last set by ACTION_MOVE: a release outside the button
                    // discards the recording through cancelRecording, while a release inside stops
                    // and evaluates it.
                    if (inputBoardManager.willCancel) {
                        // This path leaves the timer, icon and tip to cancelRecording; none of
                        // them is touched here.
                        inputBoardManager.cancelRecording();
                    } else {
                        inputBoardManager.stopRecording();
                        // isRecording is cleared so later move and release events are ignored
                        // until the next press.
                        inputBoardManager.isRecording = false;
                        TimerTextView timerTextView2 = inputBoardManager.mVoiceTimer;
                        if (timerTextView2 != null) {
                            Timer timer7 = timerTextView2.timer;
                            if (timer7 != null) {
                                timer7.cancel();
                                timerTextView2.timer = null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mVoiceTimer");
                            throw null;
                        }
                        ImageView imageView2 = inputBoardManager.mSpeak2Btn;
                        if (imageView2 != null) {
                            imageView2.setImageResource(DrawableResIds.icon_others_voice1);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mSpeak2Btn");
                            throw null;
                        }
                        View view12 = inputBoardManager.mRecordTipLayout;
                        if (view12 != null) {
                            // INVISIBLE hides the tip while keeping its layout space.
                            view12.setVisibility(View.INVISIBLE);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mRecordTipLayout");
                            throw null;
                        }
                        TimerTextView timerTextView3 = inputBoardManager.mVoiceTimer;
                        if (timerTextView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mVoiceTimer");
                            throw null;
                        }
                        // Recordings whose elapsed count is below 2 are never sent. The file is
                        // deleted and a toast is shown.
                        if (timerTextView3.getElapsed() < 2) {
                            File file5 = inputBoardManager.voiceFile;
                            if (file5 != null) {
                                file5.delete();
                            }
                            inputBoardManager.voiceFile = null;
                            // The toast appears only while tooShortToastShown is false; the flag
                            // is set first, and DispatchTask3 is posted to run 2000 ms later on
                            // the calling thread's looper.
                            if (!inputBoardManager.tooShortToastShown) {
                                inputBoardManager.tooShortToastShown = true;
                                Toast.makeText(inputBoardManager.activity, R.string.msg_voice_too_short, Toast.LENGTH_SHORT).show();
                                new Handler().postDelayed(new DispatchTask3(inputBoardManager, 8), 2000L);
                            }
                        } else { //录音处理
                            File file6 = inputBoardManager.voiceFile;
                            // A recording counts only if the file exists and its length is above
                            // zero. Otherwise the specific reason is logged, a failure toast is
                            // shown and nothing is delivered.
                            if (file6 == null || !file6.exists() || file6.length() == 0L) {
                                if (file6 == null) {
                                    Logger2.error("InputBoardManager", "voice record failed, the file is null");
                                } else if (!file6.exists()) {
                                    Logger2.error("InputBoardManager", "voice record failed, the file is not exist");
                                } else if (file6.length() == 0L) {
                                    Logger2.error("InputBoardManager", "voice record failed, the file length is zero");
                                } else {
                                    DispatchAdapter.reportEvent("voice record failed, the reason is unknown, the file is ", file6.getAbsolutePath(), "InputBoardManager");
                                }
                                Toast.makeText(inputBoardManager.activity, R.string.msg_voice_record_failed, Toast.LENGTH_SHORT).show();
                            } else {
                                InputBoardController inputBoardController = inputBoardManager.boardController;
                                if (inputBoardController != null) {
                                    String absolutePath = file6.getAbsolutePath();
                                    Intrinsics.checkNotNullExpressionValue(absolutePath, "getAbsolutePath(...)");
                                    TimerTextView timerTextView4 = inputBoardManager.mVoiceTimer;
                                    if (timerTextView4 != null) {
                                        // The controller receives the elapsed count and the
                                        // absolute path; without a controller the handler returns
                                        // false and the file stays on disk.
                                        inputBoardController.onVoiceRecorded(timerTextView4.getElapsed(), absolutePath);
                                    }
                                    else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mVoiceTimer");
                                        throw null;
                                    }
                                } else {
                                    return false;
                                }
                            }
                        }
                    }
                    return false;
                }
            }
            case android.view.MotionEvent.ACTION_MOVE: //2
            {
                // Without an active recording, moves are consumed and nothing is redrawn.
                if (!inputBoardManager.isRecording) {
                    return event0;
                } else {
                    // The touch counts as inside only when 0 <= x <= button width and 0 <= y <=
                    // button height; any failed test leaves event0 true. With a 100 x 80 button,
                    // (50, 40) is inside and clears event0, while (50, -10) is above it and keeps
                    // event0 true.
                    if (!(event.getX() < 0.0f)) {
                        float x = event.getX();
                        View view13 = inputBoardManager.mSpeak2Btn;
                        if (view13 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mSpeak2Btn");
                            throw null;
                        }
                        if (!(x > view13.getWidth()) && !(event.getY() < 0.0f)) {
                            float y = event.getY();
                            View view14 = inputBoardManager.mSpeak2Btn;
                            if (view14 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mSpeak2Btn");
                                throw null;
                            }
                            if (!(y > view14.getHeight())) {
                                event0 = false;
                            }
                        }
                    }
                    // The result is stored so the coming release knows whether to cancel, and the
                    // indicator is redrawn on every move event.
                    inputBoardManager.willCancel = event0;
                    if (event0) {
                        // Outside the button the indicator turns orange, the icon switches and the
                        // hint shows the drag message.
                        View view15 = inputBoardManager.mIndicatorLayout;
                        if (view15 != null) {
                            view15.setBackgroundResource(ColorIds2.other_recorder_orange);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mIndicatorLayout");
                            throw null;
                        }
                        View view16 = inputBoardManager.mIndicatorTriangle;
                        if (view16 != null) {
                            view16.setBackgroundResource(DrawableResIds.shape_recorder_triangle_orange);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mIndicatorTriangle");
                            throw null;
                        }
                        ImageView imageView3 = inputBoardManager.mSpeak2Btn;
                        if (imageView3 != null) {
                            imageView3.setImageResource(DrawableResIds.icon_others_voice3);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mSpeak2Btn");
                            throw null;
                        }
                        TextView textView4 = inputBoardManager.mIndicatorText;
                        if (textView4 != null) {
                            textView4.setText(R.string.msg_drag_to_upside_to_cancel);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mIndicatorText");
                            throw null;
                        }
                    } else {
                        // Back inside, the icon, hint and green indicator return to the
                        // ACTION_DOWN look, so the user can move out and back in before releasing.
                        ImageView imageView4 = inputBoardManager.mSpeak2Btn;
                        if (imageView4 != null) {
                            imageView4.setImageResource(DrawableResIds.icon_others_voice2);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mSpeak2Btn");
                            throw null;
                        }
                        TextView textView5 = inputBoardManager.mIndicatorText;
                        if (textView5 != null) {
                            textView5.setText(R.string.msg_release_to_cancel_send);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mIndicatorText");
                            throw null;
                        }
                        View view17 = inputBoardManager.mIndicatorLayout;
                        if (view17 != null) {
                            view17.setBackgroundResource(ColorIds2.other_recorder_green);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mIndicatorLayout");
                            throw null;
                        }
                        View view18 = inputBoardManager.mIndicatorTriangle;
                        if (view18 != null) {
                            view18.setBackgroundResource(DrawableResIds.shape_recorder_triangle_green);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("mIndicatorTriangle");
                            throw null;
                        }
                    }
                    // Move events return false here, so the view keeps tracking the gesture.
                    return event2;
                }
            }
            default:
            {
                // Other actions, such as pointer events, fall through without effect.
                return false;
            }
            }
        }
        case 2:
        {
            PushToTalkActivity pushToTalkActivity = (PushToTalkActivity) target;
            Intrinsics.checkNotNullParameter(pushToTalkActivity, "this$0");
            int action = event.getAction();
            // Actions other than DOWN, UP and CANCEL are ignored; a move does not remove the
            // pending long-press task.
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                    return event2;
                }
                Handler handler = pushToTalkActivity.mainHandler;
                Intrinsics.checkNotNull(handler);
                TaskRunnable2 longPressRunnable = pushToTalkActivity.refreshRunnable;
                Intrinsics.checkNotNull(longPressRunnable);
                // Removing the callback stops a short tap from firing the 500 ms long-press task.
                handler.removeCallbacks(longPressRunnable);

                // After a release, the follow-up task runs only when released is set, or when both
                // pressed and started are set.
                if (!pushToTalkActivity.released) {
                    if (!pushToTalkActivity.isPressed || !pushToTalkActivity.isStarted) {
                        return event2;
                    }
                }
                // Posting with zero delay to the main looper runs TaskRunnable3 after the current
                // touch dispatch returns rather than inside it.
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable3(pushToTalkActivity, 22), 0L);
            } else {
                // isPressed is cleared on each press, and refreshRunnable is queued on mainHandler
                // to run 500 ms later unless a release removes it first.
                pushToTalkActivity.isPressed = false;
                Handler handler2 = pushToTalkActivity.mainHandler;
                Intrinsics.checkNotNull(handler2);
                TaskRunnable2 longPressRunnable2 = pushToTalkActivity.refreshRunnable;
                Intrinsics.checkNotNull(longPressRunnable2);
                handler2.postDelayed(longPressRunnable2, 500L);
            }
            // This branch returns false, so the view sees the touch as well.
            return event2;
        }
        default:
        {
            boolean z = StartActivity.running;
            StartActivity startActivity = (StartActivity) target;
            Intrinsics.checkNotNullParameter(startActivity, "this$0");
            // The detector's result becomes the listener's result, so gestures it recognises are
            // consumed. If the detector was never set, UninitializedPropertyAccessException names
            // mDetector.
            GestureDetector gestureDetector = startActivity.gestureDetector;
            if (gestureDetector != null) {
                return gestureDetector.onTouchEvent(event);
            }
            Intrinsics.throwUninitializedPropertyAccessException("mDetector");
            throw null;
        }
        }
    }
}
