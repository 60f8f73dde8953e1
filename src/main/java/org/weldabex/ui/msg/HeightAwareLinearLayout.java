/*
 * Records the layout's current and tallest heights on each layout pass. When the height changes
 * while the registered listener's input is active, it also clears that listener's pending
 * scroll-to-bottom flag. The listener must be an InputBoardManager, because onLayout casts it to
 * that type.
 */
package org.weldabex.ui.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.OnHeightChangedListener;

public class HeightAwareLinearLayout extends LinearLayout {
    public int maxHeight = 0;
    /**
     * lastHeight starts at 0, so the first layout with any nonzero height counts as a change.
     */
    public int lastHeight = 0;
    public OnHeightChangedListener heightChangedListener = null;

    public HeightAwareLinearLayout(Context context) {
        super(context, null, 0);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The height comes from the bounds; for example, t = 100 and b = 900 give 800.
        int h = b - t;
        if (lastHeight != h && heightChangedListener != null) {
            // a height change cancels a pending forced scroll to the bottom
            InputBoardManager boardManager = (InputBoardManager)heightChangedListener;
            if (boardManager.inputActive && boardManager.pendingScrollToBottom) {
                boardManager.pendingScrollToBottom = false;
            }
        }
        lastHeight = h;
        // maxHeight only ever grows, so it keeps the tallest height seen since the view was
        // created.
        if (h > maxHeight)
            maxHeight = h;
    }

    public void setOnHeightChangedListener(OnHeightChangedListener heightChanged) {
        this.heightChangedListener = heightChanged;
    }

    public HeightAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public HeightAwareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
