/*
 * Holds typed references to the views of the activity_personal_call layout. inflate builds the
 * view tree with no parent. The private constructor then looks up every child once by its id, so
 * callers read fields instead of searching the tree again. getRoot returns the tree's top
 * RelativeLayout for the caller to attach, for example as an activity's content view.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class PersonalCallBinding implements ViewBinding {
    /**
     * Backs getRoot. rootLayout below points at the same object, so either name reaches the same
     * view.
     */
    private final RelativeLayout rootView;
    public final RelativeLayout rootLayout;
    public final TextView callTargetNameText;
    public final TextView callTargetDepartmentName;
    public final LinearLayout leftTopAvatarLayout;
    public final ImageView photoThumbIv;
    public final TextView callConnectingTV;
    /**
     * Bound from the id call_status_tv2, whose name differs from the field's, so an edit to the
     * layout must keep that id.
     */
    public final TextView callStatusTV;
    public final FrameLayout userLocalView;
    public final ImageView userLocalVoiceBg;
    public final View userLocalVoiceBgMask;
    public final LinearLayout videoCallingLayout;
    public final TextView videoStatTimeTv;
    /**
     * The speaker and mute controls are CheckBoxes, so their on/off state lives in each widget's
     * checked flag.
     */
    public final CheckBox actionSpeaker;
    public final TextView actionSpeakerText;
    public final CheckBox actionMuter;
    public final LinearLayout actionCameraSwitcherWrapper;
    public final ImageView actionCameraSwitcher;
    public final LinearLayout actionVirtualBackgroundLayout;
    public final ImageView actionVirtualBackgroundBtn;
    public final LinearLayout wrapperActionVoiceCalling;
    public final LinearLayout wrapperActionVideoCalling;
    public final LinearLayout actionAnswerCallWrapper;
    public final Button actionAnswerCall;
    public final Button actionHangup;
    public final TextView actionHangupText;

    /**
     * findViewById returns null for an id that is absent from this tree, so such a field stays
     * null instead of failing here. If an id belongs to a different widget type than its field,
     * the assignment throws ClassCastException during construction.
     */
    private PersonalCallBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.callTargetNameText = rootView.findViewById(R.id.call_target_name_text);
        this.callTargetDepartmentName = rootView.findViewById(R.id.call_target_department_name);
        this.leftTopAvatarLayout = rootView.findViewById(R.id.left_top_avatar_layout);
        this.photoThumbIv = rootView.findViewById(R.id.photo_thumb_iv);
        this.callConnectingTV = rootView.findViewById(R.id.call_connecting_tv);
        this.callStatusTV = rootView.findViewById(R.id.call_status_tv2);
        this.userLocalView = rootView.findViewById(R.id.user_local_view);
        this.userLocalVoiceBg = rootView.findViewById(R.id.user_local_voice_bg);
        this.userLocalVoiceBgMask = rootView.findViewById(R.id.user_local_voice_bg_mask);
        this.videoCallingLayout = rootView.findViewById(R.id.video_calling_layout);
        this.videoStatTimeTv = rootView.findViewById(R.id.video_stat_time_tv);
        this.actionSpeaker = rootView.findViewById(R.id.action_speaker);
        this.actionSpeakerText = rootView.findViewById(R.id.action_speaker_text);
        this.actionMuter = rootView.findViewById(R.id.action_muter);
        this.actionCameraSwitcherWrapper = rootView.findViewById(R.id.action_camera_switcher_wrapper);
        this.actionCameraSwitcher = rootView.findViewById(R.id.action_camera_switcher);
        this.actionVirtualBackgroundLayout = rootView.findViewById(R.id.action_virtual_background_layout);
        this.actionVirtualBackgroundBtn = rootView.findViewById(R.id.action_virtual_background_btn);
        this.wrapperActionVoiceCalling = rootView.findViewById(R.id.wrapper_action_voice_calling);
        this.wrapperActionVideoCalling = rootView.findViewById(R.id.wrapper_action_video_calling);
        this.actionAnswerCallWrapper = rootView.findViewById(R.id.action_answer_call_wrapper);
        this.actionAnswerCall = rootView.findViewById(R.id.action_answer_call);
        this.actionHangup = rootView.findViewById(R.id.action_hangup);
        this.actionHangupText = rootView.findViewById(R.id.action_hangup_text);
    }

    /**
     * Because the parent is null and attachToRoot is false, the root's layout_ attributes are not
     * applied until the caller attaches the view. The cast requires the layout's top element to be
     * a RelativeLayout; any other type makes this throw ClassCastException.
     */
    public static PersonalCallBinding inflate(LayoutInflater inflater) {
        return new PersonalCallBinding((RelativeLayout) inflater.inflate(R.layout.activity_personal_call, null, false));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
