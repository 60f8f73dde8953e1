/*
 * Holds the push-to-talk screen's views under one ConstraintLayout root: announcement and count
 * texts, session button, microphone image, ripple layout and the nested title bar binding. It
 * looks up no views itself; the public constructor stores whatever views its caller already found,
 * and getRoot returns the root.
 */
package org.garrorio.wowtalkbiz.databinding;

import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;

import org.garrorio.wowtalkbiz.sms.ptt.helper.RipplePulseLayout;

public final class PushToTalkBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView announcement;
    public final Button btnSession;
    public final RoundedImageView ivMic;
    public final TextView pttTvCount;
    public final RipplePulseLayout ripple;
    public final TitleBarBinding titleBarLayout;

    /**
     * Nothing is checked here, so a null passed for any view stays null in its final field.
     */
    public PushToTalkBinding(ConstraintLayout rootView, TextView announcement, Button btnSession, RoundedImageView ivMic,
            TextView pttTvCount, RipplePulseLayout ripple, TitleBarBinding titleBarLayout) {
        this.rootView = rootView;
        this.announcement = announcement;
        this.btnSession = btnSession;
        this.ivMic = ivMic;
        this.pttTvCount = pttTvCount;
        this.ripple = ripple;
        this.titleBarLayout = titleBarLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
