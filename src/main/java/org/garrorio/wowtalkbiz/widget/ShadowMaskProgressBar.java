/*
 * Progress bar that, when inflated from XML, takes the horizontal style with a maximum of 100; the
 * code-only constructor keeps the default style and maximum.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ShadowMaskProgressBar extends ProgressBar {

    public ShadowMaskProgressBar(Context context) {
        super(context);
    }

    public ShadowMaskProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
