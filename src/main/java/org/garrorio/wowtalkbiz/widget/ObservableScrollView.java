/*
 * ScrollView that passes every scroll change's new vertical offset to one optional listener.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

    /**
     * One listener at a time; setting another replaces it, and null stops callbacks.
     */
    public ScrollListener scrollListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            // Only the new top offset is passed on; the horizontal and old values are dropped.
            scrollListener.onScrolled(t);
        }
    }

    public void setScrollViewListener(ScrollListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    public interface ScrollListener {
        /**
         * top is the new vertical scroll offset in pixels.
         */
        void onScrolled(int top);
    }
}
