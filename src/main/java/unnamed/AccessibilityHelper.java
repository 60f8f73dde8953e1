package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import org.garrorio.wowtalkbiz.ui.CreateTimelineActivity;

public final class AccessibilityHelper extends View.AccessibilityDelegate {
    public final CreateTimelineActivity activity;

    public AccessibilityHelper(CreateTimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void sendAccessibilityEvent(View host, int eventType) {
        super.sendAccessibilityEvent(host, eventType);
        if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) {
            activity.selectionStart = activity.contentEditText.getSelectionStart();
            activity.selectionEnd = activity.contentEditText.getSelectionEnd();
            activity.updateDecorationColors();
        }
    }
}
