/*
 * Adds window insets to a view's relative padding, applies that padding, then passes the same
 * insets and padding on to an optional delegate. Each of three flags enables one addition:
 * applyStart adds the bottom inset to the bottom padding, applyEnd adds the left inset and
 * applyBottom adds the right inset, with left and right mapped to start or end by layout
 * direction.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar$c;

public final class InsetsPaddingListener implements ViewCompatListeners.OnApplyWindowInsetsListener {
    public final boolean applyStart;
    public final boolean applyEnd;
    public final boolean applyBottom;
    public final ViewCompatListeners.OnApplyWindowInsetsListener delegate;

    public InsetsPaddingListener(boolean applyStart, boolean applyEnd, boolean applyBottom, BottomAppBar$c delegate) {
        this.applyStart = applyStart;
        this.applyEnd = applyEnd;
        this.applyBottom = applyBottom;
        this.delegate = delegate;
    }

    @Override
    public final WindowInsetsInfo onApplyWindowInsets(View view, WindowInsetsInfo insets, ViewCompatListeners.RelativePadding padding){
        if(this.applyStart){
            padding.bottom += insets.getBottomInset();}
        boolean isRtl = ViewCompatListeners.isLayoutRtl(view);
        if(this.applyEnd){
            // A left inset of 24 adds 24 to the end padding in a right-to-left layout and to the
            // start padding otherwise.
            if (isRtl) {
                padding.end += insets.getLeftInset();
            } else {
                padding.start += insets.getLeftInset();
            }
        }
        if (this.applyBottom) {
            if (isRtl) {
                padding.start += insets.getRightInset();
            } else {
                padding.end +=insets.getRightInset();
            }
        }
        int start = padding.start;
        int top = padding.top;
        int end = padding.end;
        int bottom = padding.bottom;
        // Padding is set before the delegate runs, so the delegate sees padding that already
        // includes these insets.
        view.setPaddingRelative(start,top,end,bottom);
        ViewCompatListeners.OnApplyWindowInsetsListener listener = this.delegate;
        // Without a delegate the insets are returned unchanged.
        return listener != null ? this.delegate.onApplyWindowInsets(view, insets, padding) : insets;
    }
}
