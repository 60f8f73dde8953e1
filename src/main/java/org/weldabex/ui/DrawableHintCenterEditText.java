/*
 * Edit text that, while empty and unfocused, draws its hint and left drawable centered as a group
 * instead of at the start edge.
 */
package org.weldabex.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class DrawableHintCenterEditText extends AppCompatEditText {
    public DrawableHintCenterEditText(Context context) {
        super(context);
    }
    public DrawableHintCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public final void onDraw(Canvas canvas) {
        int textLength = getText().length();
        if (!isFocused() && textLength == 0) {
            Drawable[] drawables = getCompoundDrawables();
            if (drawables != null) {
                Drawable drawableLeft = drawables[0];
                if (drawableLeft != null) {
                    // center the hint together with its left drawable
                    String hintString = getHint().toString();
                    float textWidth = getPaint().measureText(hintString);
                    int drawablePadding = getCompoundDrawablePadding();
                    int drawableWidth = drawableLeft.getIntrinsicWidth();
                    // Width of the group is hint text plus drawable plus the gap between them. For
                    // example, a 600 px view with 200 px of text, a 48 px icon and 16 px padding
                    // gives 264 px. The canvas then moves right by (600 - 264) / 2 = 168 px.
                    float hintWidth = textWidth + drawableWidth + drawablePadding;
                    canvas.translate((getWidth()  - hintWidth)/ 2f,0);
                }
            }
            // Drawing after the translate moves text and drawable together. Without a left
            // drawable, nothing is shifted.
            super.onDraw(canvas);

        } else{
            super.onDraw(canvas);
        }
    }

    public DrawableHintCenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
