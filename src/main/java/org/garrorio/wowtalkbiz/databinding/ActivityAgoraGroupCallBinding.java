/*
 * Holds direct references to the views of the group call layout, so callers can reach them without
 * lookups of their own. inflate builds the layout with a RelativeLayout root and no parent. The
 * private constructor then looks up each child by id once and stores it in a final field. getRoot
 * returns that root, which the caller has to attach, for example through setContentView.
 */
package org.garrorio.wowtalkbiz.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.garrorio.wowtalkbiz.widget.TimeTextView;
import android.view.LayoutInflater;

import androidx.viewbinding.ViewBinding;

import org.garrorio.wowtalkbiz.R;

public final class ActivityAgoraGroupCallBinding implements ViewBinding {
    /**
     * Root of the inflated layout; every other field is a view found inside it.
     */
    private final RelativeLayout rootView;
    public final TextView titleText;
    public final ImageView groupThumbnail;
    public final TextView groupNameText;
    public final ImageView callerThumbnail;
    public final TextView callerNameText;
    public final TimeTextView callStatusText;
    public final ImageView userLocalVoiceBg;
    public final RecyclerView recyclerMembers;
    public final LinearLayout progressBarLayout;
    public final View overlayView;
    public final FrameLayout inviteBgWrapper;
    public final FrameLayout floatingView;
    public final LinearLayout controlsView;
    /**
     * Each action control has its own wrapper layout field, and speaker and hang-up also have a
     * text label, each looked up separately.
     */
    public final LinearLayout actionSpeakerWrapper;
    public final CheckBox actionSpeaker;
    public final TextView actionSpeakerText;
    public final LinearLayout actionMuterWrapper;
    public final CheckBox actionMuter;
    public final LinearLayout actionAnswerCallWrapper;
    public final Button actionAnswerCall;
    public final Button actionHangup;
    public final TextView actionHangupText;

    private ActivityAgoraGroupCallBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, and that null is stored in the
        // field as is.
        this.titleText = rootView.findViewById(R.id.title_text);
        this.groupThumbnail = rootView.findViewById(R.id.group_thumbnail);
        this.groupNameText = rootView.findViewById(R.id.group_name_text);
        this.callerThumbnail = rootView.findViewById(R.id.caller_thumbnail);
        this.callerNameText = rootView.findViewById(R.id.caller_name_text);
        this.callStatusText = rootView.findViewById(R.id.call_status_text);
        this.userLocalVoiceBg = rootView.findViewById(R.id.user_local_voice_bg);
        this.recyclerMembers = rootView.findViewById(R.id.recycler_members);
        this.progressBarLayout = rootView.findViewById(R.id.progress_bar_layout);
        this.overlayView = rootView.findViewById(R.id.overlay_view);
        this.inviteBgWrapper = rootView.findViewById(R.id.invite_bg_wrapper);
        this.floatingView = rootView.findViewById(R.id.floating_view);
        this.controlsView = rootView.findViewById(R.id.controls_view);
        this.actionSpeakerWrapper = rootView.findViewById(R.id.action_speaker_wrapper);
        this.actionSpeaker = rootView.findViewById(R.id.action_speaker);
        this.actionSpeakerText = rootView.findViewById(R.id.action_speaker_text);
        this.actionMuterWrapper = rootView.findViewById(R.id.action_muter_wrapper);
        this.actionMuter = rootView.findViewById(R.id.action_muter);
        this.actionAnswerCallWrapper = rootView.findViewById(R.id.action_answer_call_wrapper);
        this.actionAnswerCall = rootView.findViewById(R.id.action_answer_call);
        this.actionHangup = rootView.findViewById(R.id.action_hangup);
        this.actionHangupText = rootView.findViewById(R.id.action_hangup_text);
    }

    public static ActivityAgoraGroupCallBinding inflate(LayoutInflater inflater) {
        // The cast holds only while the layout's root element is a RelativeLayout. With a null
        // parent and attachToRoot false, the root's layout_ attributes are not applied until it is
        // added to a parent.
        return new ActivityAgoraGroupCallBinding((RelativeLayout) inflater.inflate(R.layout.activity_agora_group_call, null, false));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
