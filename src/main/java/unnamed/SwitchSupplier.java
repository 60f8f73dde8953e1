/*
 * Zero-argument lambda whose getResult picks an action by kind: 0 resets an InputBoardManager's
 * input panel by deselecting the media and emotion buttons and hiding the media, emotion and extra
 * layouts; 2 returns target as a List; any other kind, 1 included, calls onBackPressed on target
 * as an OnBackPressedDispatcher. The two actions return Unit.INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.activity.OnBackPressedDispatcher;

import java.util.List;

import org.weldabex.ui.msg.InputBoardManager;

public final class SwitchSupplier extends Lambda implements ResultSupplier {
    public final int kind;
    public final Object target;

    /**
     * target must be of the type its kind expects; a mismatch fails with ClassCastException only
     * when getResult runs.
     */
    public SwitchSupplier(Object obj, int i) {
        super(0);
        kind = i;
        target = obj;
    }

    @Override
    public final Object getResult() {
        switch (kind) {
            case 0:
                {
                    InputBoardManager manager = (InputBoardManager) target;
                    View view = manager.mBtnMedia;
                    if (view == null) {
                        // Both buttons are required: an unset media button throws before anything
                        // changes, while an unset emotion button throws after media was already
                        // deselected.
                        Intrinsics.throwUninitializedPropertyAccessException("mBtnMedia");
                        throw null;
                    }
                    view.setSelected(false);
                    View emotionButton = manager.mBtnEmotion;
                    if (emotionButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mBtnEmotion");
                        throw null;
                    }
                    emotionButton.setSelected(false);
                    View mediaLayout = manager.mMediaLayout;
                    // Unset layouts are skipped; INVISIBLE keeps their space in the layout, unlike
                    // GONE.
                    if (mediaLayout != null) {
                        mediaLayout.setVisibility(View.INVISIBLE);
                    }
                    View emotionLayout = manager.mEmotionLayout;
                    if (emotionLayout != null) {
                        emotionLayout.setVisibility(View.INVISIBLE);
                    }
                    View extraLayout = manager.mExtraLayout;
                    if (extraLayout != null) {
                        extraLayout.setVisibility(View.INVISIBLE);
                    }
                    return Unit.INSTANCE;
                }
            case 2:
                return (List) target;
            default:
                ((OnBackPressedDispatcher) target).onBackPressed();
                return Unit.INSTANCE;
        }
    }
}
