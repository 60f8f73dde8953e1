/*
 * Thin subclass of the AndroidX SwipeRefreshLayout that adds no behaviour, giving layouts a class
 * under this package to refer to.
 */
package org.garrorio.wowtalkbiz.widget.swipe_refresh;

import android.content.Context;
import android.util.AttributeSet;

public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
