package org.garrorio.wowtalkbiz.widget.video_player;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

import org.garrorio.wowtalkbiz.R;

import unnamed.IndexedLinkedMap;
import unnamed.Logger2;
import cn.jzvd.JZMediaManager;
import unnamed.MuteCapableMediaInterface;
import unnamed.ValueProvider;
import unnamed.ViewTextHelper;

/**
 * Timeline video player with mute, retry and fullscreen handling.
 */
public class JzvdStdCustom extends JzvdStd {

    public static final int INITIAL_MODE = 0;

    public ImageView muteImage;
    public boolean muted;
    public ValueProvider thumbClickGuard;
    public OnClickCallback onClickCallback;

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
    public void i(Context context) {
        super.i(context);
        muted = false;
        // Starts unmuted unless the current media interface can mute. In that case it takes the
        // shared static muted flag, so a newly set up player matches that flag.
        if (JZMediaManager.instance().jzMediaInterface instanceof MuteCapableMediaInterface) {
            muted = MuteCapableMediaInterface.muted;
        }
        muteImage = findViewById(R.id.mute_iv);
        muteImage.setSelected(muted);
        muteImage.setOnClickListener(this);
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    @Override
    public void setUp(IndexedLinkedMap dataSource, int screen) {
        super.setUp(dataSource, screen);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.thumb) {
            // A thumb tap reaches the base handler only while thumbClickGuard yields true.
            // Otherwise the tap is swallowed.
            if ((boolean) thumbClickGuard.get()) {
                super.onClick(v);
            }
        } else if (v.getId() == R.id.mute_iv) {
            super.onClick(v);
            if (JZMediaManager.instance().jzMediaInterface instanceof MuteCapableMediaInterface) {
                MuteCapableMediaInterface mediaPlayer = (MuteCapableMediaInterface) JZMediaManager.instance().jzMediaInterface;
                // The flip happens only when the interface can mute. Without that support, the
                // flag and icon stay as they were and only a log line is written.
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
            // getCurrentFocus is null when nothing has focus, and hideKeyboard needs the focused
            // view.
            if (hostActivity != null && hostActivity.getCurrentFocus() != null) {
                ViewTextHelper.hideKeyboard(hostActivity.getCurrentFocus());
            }
        } else {
            super.onClick(v);
            // After any other click, the flag, icon and player are re-read from the shared static
            // flag, so this view follows that flag rather than its own last toggle.
            if (JZMediaManager.instance().jzMediaInterface instanceof MuteCapableMediaInterface) {
                MuteCapableMediaInterface mediaPlayer = (MuteCapableMediaInterface) JZMediaManager.instance().jzMediaInterface;
                muted = MuteCapableMediaInterface.muted;
                muteImage.setSelected(muted);
                mediaPlayer.setMuted(muted);
            } else {
                Logger2.log("JzvdStdCustom", "MediaInterface is not supported to mute!");
            }
        }
    }

    @Override
    public final void p() {
        super.p();
        // After the base p, the player is forced back to unmuted and the icon is cleared to match.
        if (JZMediaManager.instance().jzMediaInterface instanceof MuteCapableMediaInterface) {
            MuteCapableMediaInterface mediaPlayer = (MuteCapableMediaInterface) JZMediaManager.instance().jzMediaInterface;
            muted = false;
            muteImage.setSelected(muted);
            mediaPlayer.setMuted(muted);
        }
    }

    @Override
    public final void Q() {
        if (b == 3) {
            k.setVisibility(View.VISIBLE);
            k.setImageResource(R.drawable.icon_40_video_pause);
            c0.setVisibility(View.INVISIBLE);
        } else if (b == 7) {
            k.setVisibility(View.INVISIBLE);
            c0.setVisibility(View.INVISIBLE);
        } else if (b == 6) {
            k.setVisibility(View.VISIBLE);
            k.setImageResource(R.drawable.icon_40_video_play);
            c0.setVisibility(View.INVISIBLE);
        } else {
            // Unlike the other branches, this one leaves k's visibility as it was and only swaps
            // the icon.
            k.setImageResource(R.drawable.icon_40_video_play);
            c0.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void F(int time) {}

    @Override
    public final void H() {
        // Any f other than 0, 1 or 2 leaves the controls untouched. The two branches differ only
        // in the first visibility argument.
        if (f == 0
                || f == 1) {
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.INVISIBLE, View.VISIBLE);
            Q();

        } else if (f == 2) {
            setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.VISIBLE, View.INVISIBLE, View.VISIBLE);
            Q();
        }
    }


    public void setOnClickCallback(OnClickCallback onClickCallback) {
        this.onClickCallback = onClickCallback;
    }
}
