/*
 * Single-line text view whose overflowing text scrolls as a marquee without end (repeat limit -1);
 * it claims focus always, because the platform only runs a marquee on a focused or selected view.
 */
package org.garrorio.wowtalkbiz.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AlwaysMarqueeTextView extends AppCompatTextView {
    public AlwaysMarqueeTextView(Context context) {
        this(context, null);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /**
     * Returning true here keeps the marquee running even while another view holds the real focus.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
