/*
 * Adapts a JzvdStd player to a timeline layout and adds a mute toggle tied to the
 * VideoMediaInterface held by JZMediaManager. init seeds the local muted flag from that
 * interface's static value and wires the mute icon. onClick sends each control to the base handler
 * first, then adds mute toggling, a reconnect callback, keyboard hiding for fullscreen, or a mute
 * resync. onCompletion resets mute, while updateStartImage and changeUiToError replace the base
 * control visuals.
 */
package org.garrorio.wowtalkbiz.widget.video_player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZDataSource;
import cn.jzvd.JzvdStd;

import org.garrorio.wowtalkbiz.R;

import unnamed.Logger2;
import cn.jzvd.JZMediaManager;
import java.util.function.Supplier;
import unnamed.VideoMediaInterface;
import unnamed.ViewTextHelper;

/**
 * Timeline video player with mute, retry and fullscreen handling.
 */
public class JzvdStdCustom extends JzvdStd {

    public static final int INITIAL_MODE = 0;

    public ImageView muteImage;
    /**
     * Mirrors the selected state of muteImage; each assignment is followed by setSelected so icon
     * and flag stay in step.
     */
    public boolean muted;
    /**
     * Consulted on each thumb tap; the base thumb handling runs only when it returns true.
     */
    public Supplier<Boolean> thumbClickGuard;
    /**
     * May stay null, in which case a retry tap does only the base work.
     */
    public OnClickCallback onClickCallback;

    /**
     * Set only when the constructing Context is an Activity; the fullscreen path uses it to find
     * the focused view whose keyboard is hidden.
     */
    public Activity hostActivity;

    public interface OnClickCallback {
        void reConnect();
    }

    public JzvdStdCustom(Context context) {
        super(context);
    }

    public JzvdStdCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_custom_timeline;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        muted = false;
        // Takes the static mute value only when the shared media interface is a
        // VideoMediaInterface; otherwise the player starts unmuted.
        if (JZMediaManager.instance().jzMediaInterface instanceof VideoMediaInterface) {
            muted = VideoMediaInterface.muted;
        }
        muteImage = findViewById(R.id.mute_iv);
        muteImage.setSelected(muted);
        // Mute taps go through this class's onClick, reaching the mute_iv branch.
        muteImage.setOnClickListener(this);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public void setUp(JZDataSource dataSource, int screen) {
        super.setUp(dataSource, screen);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.thumb) {
            // Unlike the other ids, a rejected thumb tap skips super.onClick entirely.
            if ((boolean) thumbClickGuard.get()) {
                super.onClick(v);
            }
        } else if (v.getId() == R.id.mute_iv) {
            // Base handling runs first, then the local flag flips and is pushed to the player; for
            // example, false becomes true, the icon is selected and setMuted(true) is called.
            super.onClick(v);
            if (JZMediaManager.instance().jzMediaInterface instanceof VideoMediaInterface) {
                VideoMediaInterface mediaPlayer = (VideoMediaInterface) JZMediaManager.instance().jzMediaInterface;
                muted = !muted;
                muteImage.setSelected(muted);
                mediaPlayer.setMuted(muted);
            } else {
                Logger2.log("JzvdStdCustom", "MediaInterface is not supported to mute!");
            }
        } else if (v.getId() == R.id.retry_btn) {
            super.onClick(v);
            if (onClickCallback != null) {
                onClickCallback.reConnect();
            }
        } else if (v.getId() == R.id.fullscreen) {
            super.onClick(v);
            // Covers a non-Activity context and the case of no focused view; the keyboard is
            // hidden only after the base fullscreen handling.
            if (hostActivity != null && hostActivity.getCurrentFocus() != null) {
                ViewTextHelper.hideKeyboardFromView(hostActivity.getCurrentFocus());
            }
        } else {
            // Other controls re-read the static VideoMediaInterface.muted rather than flipping the
            // local flag, so this view adopts the shared value after the tap.
            super.onClick(v);
            if (JZMediaManager.instance().jzMediaInterface instanceof VideoMediaInterface) {
                VideoMediaInterface mediaPlayer = (VideoMediaInterface) JZMediaManager.instance().jzMediaInterface;
                muted = VideoMediaInterface.muted;
                muteImage.setSelected(muted);
                mediaPlayer.setMuted(muted);
            } else {
                Logger2.log("JzvdStdCustom", "MediaInterface is not supported to mute!");
            }
        }
    }

    @Override
    public final void onCompletion() {
        super.onCompletion();
        // After the base onCompletion, the player is forced back to unmuted and the icon is cleared to match.
        if (JZMediaManager.instance().jzMediaInterface instanceof VideoMediaInterface) {
            VideoMediaInterface mediaPlayer = (VideoMediaInterface) JZMediaManager.instance().jzMediaInterface;
            muted = false;
            muteImage.setSelected(muted);
            mediaPlayer.setMuted(muted);
        }
    }

    @Override
    public final void updateStartImage() {
        // Only these three states set startButton visibility; the replay text ends up invisible in
        // all four branches.
        if (currentState == 3) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.icon_40_video_pause);
            replayTextView.setVisibility(View.INVISIBLE);
        } else if (currentState == 7) {
            startButton.setVisibility(View.INVISIBLE);
            replayTextView.setVisibility(View.INVISIBLE);
        } else if (currentState == 6) {
            startButton.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.icon_40_video_play);
            replayTextView.setVisibility(View.INVISIBLE);
        } else {
            // Unlike the other branches, this one leaves startButton's visibility as it was and only swaps
            // the icon.
            startButton.setImageResource(R.drawable.icon_40_video_play);
            replayTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Empty override, so buffer progress updates from the base class change nothing here.
     */
    @Override
    public final void setBufferProgress(int bufferProgress) {}

    @Override
    public final void changeUiToError() {
        // Any currentScreen other than 0, 1 or 2 leaves the controls untouched. The two branches differ only
        // in the first visibility argument.
        if (currentScreen == 0
                || currentScreen == 1) {
            // Both branches then call updateStartImage so the start icon matches currentState.
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.INVISIBLE, View.VISIBLE);
            updateStartImage();

        } else if (currentScreen == 2) {
            setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.INVISIBLE, View.VISIBLE);
            updateStartImage();
        }
    }


    /**
     * Replaces any earlier callback; passing null turns off reconnect notification.
     */
    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }
}
