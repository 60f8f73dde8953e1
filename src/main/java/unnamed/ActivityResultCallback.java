/*
 * Passes a boolean permission result to one of four actions, chosen by the callbackType given at
 * construction, and casts the stored target to the type that action needs. Type 0 opens a file
 * chooser from the timeline editor if fewer than three files are attached. Type 1 starts photo
 * picking for a new task. Type 2 switches a personal call to video and animates its status view.
 * Any other type hands the flag to a Function1. A false result does nothing for types 0 to 2.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.call.AgoraCallService;
import org.garrorio.wowtalkbiz.call.PersonalCallActivity;
import org.garrorio.wowtalkbiz.call.VisibilityAnimatorListener;
import org.garrorio.wowtalkbiz.me.PushToTalkSettingActivity;
import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;
import org.garrorio.wowtalkbiz.wow.task.NewTaskCreateActivity;

public final class ActivityResultCallback implements PermissionHelper.PermissionCallback {
    /**
     * Selects the branch in onResult: 0, 1, 2, or any other value for the Function1 branch; target
     * must be of the matching type or the cast there throws ClassCastException.
     */
    public final int callbackType;
    public final Object target;

    public ActivityResultCallback(Object obj, int i) {
        this.callbackType = i;
        this.target = obj;
    }

    @Override
    public final void onResult(boolean z) {
        // The whole result is handled inside the switch; each branch returns or throws, so nothing
        // runs after it.
        int i = this.callbackType;
        Object obj = this.target;
        switch (i) {
            case 0:
                CreateTimelineActivity activity = (CreateTimelineActivity) obj;
                int i2 = CreateTimelineActivity.LOG_INDEX;
                if (z) {
                    // The limit is three attachments: with 2 the chooser opens, with 3 the warning
                    // toast is shown instead.
                    if (activity.fileUploadAdapter.getData().size() < 3) {
                        Intent chooseFile = new Intent("android.intent.action.GET_CONTENT");
                        chooseFile.setType("*/*");
                        chooseFile.addCategory("android.intent.category.OPENABLE");
                        try {
                            // This runs before the launch, so if no app handles the intent the
                            // flag has already been set to false.
                            activity.setAppForeground(false);
                            // The picked file comes back to the activity's result handling under
                            // request code 4.
                            activity.startActivityForResult(chooseFile, 4);
                            return;
                        } catch (ActivityNotFoundException unused) {
                            Toast.makeText(activity, "Please install a File Manager", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        // The format argument 3 is the same limit as the size check above.
                        String toastText = activity.getString(R.string.timeline_new_file_max, new Object[]{3});
                        int i3 = DrawableResourceIds.icon_28_warning;
                        ToastUtils.showIconToast(activity, i3, toastText, false);
                        return;
                    }
                } else {
                    return;
                }
            case 1:
                NewTaskCreateActivity activity2 = (NewTaskCreateActivity) obj;
                int i4 = NewTaskCreateActivity.DEFAULT_STATE;
                if (z) {
                    // Photo picking is delegated to the activity's media input helper, with the
                    // activity as host.
                    activity2.mediaInputHelper.pickPhoto(activity2);
                    return;
                } else {
                    return;
                }
            case 2:
                PersonalCallActivity personalCallActivity = (PersonalCallActivity) obj;
                // Throws a NullPointerException if the target was null.
                Intrinsics.checkNotNullParameter(personalCallActivity, "this$0");
                if (!z) {
                    return;
                }
                // Set before any view work, so it stays true even if a later property check
                // throws.
                personalCallActivity.isCallActive = true;
                // Each holder and binding read below is checked for null; a null one throws
                // UninitializedPropertyAccessException naming the property and stops the switch
                // partway through.
                PersonalCallActivity.CallingViewHolder callingViewHolder = personalCallActivity.voiceCallingViewHolder;
                if (callingViewHolder != null) {
                    // The voice holder gets style false and the video holder gets style true.
                    callingViewHolder.applyStyle(false);
                    PersonalCallActivity.CallingViewHolder callingViewHolder2 = personalCallActivity.videoCallingViewHolder;
                    if (callingViewHolder2 != null) {
                        callingViewHolder2.applyStyle(true);
                        PersonalCallBinding personalCallBinding = personalCallActivity.binding;
                        if (personalCallBinding != null) {
                            personalCallBinding.userLocalView.setVisibility(View.VISIBLE);
                            PersonalCallBinding personalCallBinding2 = personalCallActivity.binding;
                            if (personalCallBinding2 != null) {
                                personalCallBinding2.wrapperActionVideoCalling.setVisibility(View.VISIBLE);
                                // The surface view is built and attached only on the first switch;
                                // later calls reuse the one stored in mSurfaceView.
                                if (!personalCallActivity.isStarted) {
                                    personalCallActivity.isStarted = true;
                                    SurfaceView surfaceView = new SurfaceView(personalCallActivity.getApplicationContext());
                                    // Both z-order flags put this surface above the window and
                                    // above other media surfaces.
                                    surfaceView.setZOrderOnTop(true);
                                    surfaceView.setZOrderMediaOverlay(true);
                                    personalCallActivity.mSurfaceView = surfaceView;
                                    PersonalCallBinding personalCallBinding3 = personalCallActivity.binding;
                                    if (personalCallBinding3 != null) {
                                        // -1, -1 is MATCH_PARENT for width and height, so the
                                        // surface fills the top-left avatar layout.
                                        personalCallBinding3.leftTopAvatarLayout.addView(surfaceView, new FrameLayout.LayoutParams(-1, -1));
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                        throw null;
                                    }
                                }
                                // With no bound call binder the call type is left unchanged, but
                                // the views still switch to video.
                                AgoraCallService.CallBinder callBinder = personalCallActivity.agoraCallBinder;
                                if (callBinder != null) {
                                    SurfaceView surfaceView2 = personalCallActivity.mSurfaceView;
                                    if (surfaceView2 != null) {
                                        callBinder.changeCallType(true, surfaceView2);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mLeftTopAvatarSurfaceViewFromAgora");
                                        throw null;
                                    }
                                }
                                PersonalCallActivity.CallStatusViewHolder callStatusViewHolder = personalCallActivity.videoCallingStatusViewHolder;
                                if (callStatusViewHolder != null) {
                                    // Recomputes the rects before the animation, because the
                                    // translation targets are derived from avatarRect and
                                    // containerRect.
                                    callStatusViewHolder.refreshRects();
                                    PersonalCallActivity personalCallActivity2 = personalCallActivity;
                                    PersonalCallBinding personalCallBinding4 = personalCallActivity2.binding;
                                    if (personalCallBinding4 != null) {
                                        // Hang-up and camera switch are made unclickable before
                                        // the animation starts.
                                        personalCallBinding4.actionHangup.setClickable(false);
                                        PersonalCallBinding personalCallBinding5 = personalCallActivity2.binding;
                                        if (personalCallBinding5 != null) {
                                            personalCallBinding5.actionCameraSwitcher.setClickable(false);
                                            AnimatorSet animatorSet = new AnimatorSet();
                                            // The target offset is the avatar's position relative
                                            // to the container; for example, avatar left 40 and
                                            // container left 10 move sessionStats 30 px to the
                                            // right.
                                            ObjectAnimator ofFloat = ObjectAnimator.ofFloat(callStatusViewHolder.sessionStats, "translationX", new float[]{(float) (callStatusViewHolder.avatarRect.left - callStatusViewHolder.containerRect.left)});
                                            ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(callStatusViewHolder.sessionStats, "translationY", new float[]{(float) (callStatusViewHolder.avatarRect.top - callStatusViewHolder.containerRect.top)});
                                            animatorSet.playTogether(ofFloat, ofFloat2);
                                            // Both translations run together over 350 ms.
                                            animatorSet.setDuration(350L);
                                            animatorSet.addListener(new VisibilityAnimatorListener(callStatusViewHolder, personalCallActivity2));
                                            animatorSet.start();
                                            // Set only after the animation has started, so a throw
                                            // in any earlier step leaves isVideoCall unchanged.
                                            personalCallActivity.isVideoCall = true;
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("mVideoCallingStatusViewHolder");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("mVideoCallingViewHolder");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mVoiceCallingViewHolder");
                throw null;
            default:
                // Any callbackType other than 0, 1 or 2 ends up here.
                Function1 function1 = (Function1) obj;
                int i6 = PushToTalkSettingActivity.defaultCode;
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                // The flag is boxed to Boolean, and the function's return value is ignored.
                function1.invoke(Boolean.valueOf(z));
                return;
        }
    }
}
