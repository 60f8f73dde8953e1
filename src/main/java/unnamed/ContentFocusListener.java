/*
 * A focus listener whose kind picks the action: kind 1 copies the view's focus state into the
 * create timeline screen's keyboardVisible flag, and other kinds do nothing.
 */
package unnamed;

import android.view.View;

import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

public final class ContentFocusListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int kind;

    public ContentFocusListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (kind) {
            case 1:
                ((CreateTimelineActivity) target).keyboardVisible = hasFocus;
                return;
        }
    }
}
