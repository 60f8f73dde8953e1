/*
 * ScrollView that overrides requestChildRectangleOnScreen without calling super, so a child asking
 * to be shown does not scroll it. For example, focus moving into a field leaves the scroll
 * position unchanged.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

/**
 * ScrollView that does not scroll when a child asks for a rectangle to be shown on screen
 */
public class MyScrollView extends ScrollView {
        public MyScrollView(Context context) {
            super(context);
        }

        public MyScrollView(Context context, AttributeSet attrs,
                            int defStyle) {
            super(context, attrs, defStyle);
        }

        public MyScrollView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public final boolean requestChildRectangleOnScreen(View child, Rect rectangle,
                                                     boolean immediate) {
            // No scrolling happens for any child. The return value only reports true when the
            // child is an EditText.
            return child instanceof EditText;
        }
}
