/*
 * Stand-in for ExpandableLayout (net.cachapa), which no registry serves: a layout that shows or
 * hides its content and tells its OnExpansionUpdateListener its state.
 */
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {

    public static final int COLLAPSED = 0;
    public static final int COLLAPSING = 1;
    public static final int EXPANDING = 2;
    public static final int EXPANDED = 3;

    /** Told of each state change. */
    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(int state);
    }

    private boolean expanded;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Shows or hides the content; the change is immediate whether or not animate is asked. */
    public void setExpanded(boolean expand, boolean animate) {
        if (expand == expanded) {
            return;
        }
        expanded = expand;
        if (listener != null) {
            listener.onExpansionUpdate(expand ? EXPANDING : COLLAPSING);
        }
        setVisibility(expand ? VISIBLE : GONE);
        if (listener != null) {
            listener.onExpansionUpdate(expand ? EXPANDED : COLLAPSED);
        }
    }

    public void setExpanded(boolean expand) {
        setExpanded(expand, true);
    }

    public void toggle() {
        setExpanded(!expanded);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }
}
