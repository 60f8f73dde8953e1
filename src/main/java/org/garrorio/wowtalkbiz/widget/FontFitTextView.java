package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view control (extends AppCompatTextView)
 * that dynamically sets the size of the font based on the length of the content
 */
public class FontFitTextView extends AppCompatTextView {

    public FontFitTextView(Context context) {
        super(context);
    }

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit runs after every layout, so it uses the final width.
        changeFontFitByLength();
    }

    //change font size according to its length
    private void changeFontFitByLength() {
        final float minSize = 10;
        final float sizeChangeStep = 1;

        Paint p = new Paint(getPaint());
        float usedWidth = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        float currentFontSize = getTextSize();
        p.setTextSize(currentFontSize);
        float textWidth = p.measureText(getText().toString());
        // Shrinks 1px per step until the text fits the width inside the padding or reaches 10px.
        // Starting from 14px, that takes at most four steps.
        while (usedWidth < textWidth) {
            if (minSize >= currentFontSize) {
                currentFontSize = minSize;
                break;
            }
            currentFontSize -= sizeChangeStep;
            p.setTextSize(currentFontSize);
            textWidth = p.measureText(getText().toString());
        }
        // Applied in px. The size never grows back, because the next fit starts from this shrunken
        // size.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, currentFontSize);
    }
}
