/*
 * An AppCompatEditText subclass that adds no behavior; its three constructors pass code and XML
 * inflation arguments straight to the parent.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class DecorationEditText extends AppCompatEditText {
    public DecorationEditText(Context context) {
        super(context);
    }

    public DecorationEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecorationEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
