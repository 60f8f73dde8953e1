/*
 * Holds direct references to the views of the group video call layout. These are a title bar, a
 * large view area with a zoom icon, member and invitee lists, the caller's details and the call
 * action controls. inflate creates the layout with a RelativeLayout root and no parent, and the
 * private constructor resolves every child by id once into final fields. The title bar is wrapped
 * in its own TitleBarBinding rather than kept as a bare view. getRoot returns the root for the
 * caller to attach.
 */
package org.garrorio.wowtalkbiz.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.widget.TimeTextView;

public final class ActivityAgoraGroupVcallBinding implements ViewBinding {
    private final RelativeLayout rootView;
    /**
     * Nested binding over the included title bar, giving access to that bar's own child views.
     */
    public final TitleBarBinding titleBarLayout;
    public final FrameLayout bigViewLayout;
    public final FrameLayout bigSurfaceLayout;
    public final ImageView zoomIv;
    public final RecyclerView normalMembersRv;
    public final LinearLayout inviteLayout;
    public final ImageView callerThumbnail;
    public final TextView callerNameText;
    public final RecyclerView inviteMemberRv;
    public final LinearLayout actionLayout;
    public final TimeTextView callStatusText;
    public final LinearLayout actionMuterWrapper;
    public final CheckBox actionMuter;
    public final LinearLayout actionSpeakerWrapper;
    public final CheckBox actionSpeaker;
    public final TextView actionSpeakerText;
    /**
     * Camera switch and virtual background each have a layout field and a Button field, both found
     * by id, following the same wrapper-and-control pattern as the muter and speaker.
     */
    public final LinearLayout actionCameraSwitchLayout;
    public final Button actionCameraSwitchBtn;
    public final LinearLayout actionVirtualBackgroundLayout;
    public final Button actionVirtualBackgroundBtn;
    public final LinearLayout actionAnswerCallWrapper;
    public final Button actionAnswerCall;
    public final Button actionHangup;
    public final TextView actionHangupText;
    public final LinearLayout progressBarLayout;

    private ActivityAgoraGroupVcallBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        // TitleBarBinding.bind receives the view found under title_bar_layout, so the title bar's
        // children are also resolved here, at construction.
        this.titleBarLayout = TitleBarBinding.bind(rootView.findViewById(R.id.title_bar_layout));
        // Each remaining lookup returns null if the id is absent from the layout, and that null is
        // stored in the field as is.
        this.bigViewLayout = rootView.findViewById(R.id.big_view_layout);
        this.bigSurfaceLayout = rootView.findViewById(R.id.big_surface_layout);
        this.zoomIv = rootView.findViewById(R.id.zoom_iv);
        this.normalMembersRv = rootView.findViewById(R.id.normal_members_rv);
        this.inviteLayout = rootView.findViewById(R.id.invite_layout);
        this.callerThumbnail = rootView.findViewById(R.id.caller_thumbnail);
        this.callerNameText = rootView.findViewById(R.id.caller_name_text);
        this.inviteMemberRv = rootView.findViewById(R.id.invite_member_rv);
        this.actionLayout = rootView.findViewById(R.id.action_layout);
        this.callStatusText = rootView.findViewById(R.id.call_status_text);
        this.actionMuterWrapper = rootView.findViewById(R.id.action_muter_wrapper);
        this.actionMuter = rootView.findViewById(R.id.action_muter);
        this.actionSpeakerWrapper = rootView.findViewById(R.id.action_speaker_wrapper);
        this.actionSpeaker = rootView.findViewById(R.id.action_speaker);
        this.actionSpeakerText = rootView.findViewById(R.id.action_speaker_text);
        this.actionCameraSwitchLayout = rootView.findViewById(R.id.action_camera_switch_layout);
        this.actionCameraSwitchBtn = rootView.findViewById(R.id.action_camera_switch_btn);
        this.actionVirtualBackgroundLayout = rootView.findViewById(R.id.action_virtual_background_layout);
        this.actionVirtualBackgroundBtn = rootView.findViewById(R.id.action_virtual_background_btn);
        this.actionAnswerCallWrapper = rootView.findViewById(R.id.action_answer_call_wrapper);
        this.actionAnswerCall = rootView.findViewById(R.id.action_answer_call);
        this.actionHangup = rootView.findViewById(R.id.action_hangup);
        this.actionHangupText = rootView.findViewById(R.id.action_hangup_text);
        this.progressBarLayout = rootView.findViewById(R.id.progress_bar_layout);
    }

    public static ActivityAgoraGroupVcallBinding inflate(LayoutInflater inflater) {
        // The cast needs the layout's root element to be a RelativeLayout. Inflating without a
        // parent leaves the root's layout_ attributes unapplied until it is attached.
        return new ActivityAgoraGroupVcallBinding((RelativeLayout) inflater.inflate(R.layout.activity_agora_group_vcall, null, false));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
