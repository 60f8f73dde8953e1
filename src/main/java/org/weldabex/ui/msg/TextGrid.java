/*
 * Declares a RelativeLayout that is also its own click listener and reads its styling from the
 * TextGrid attributes in the current theme.
 */
package org.weldabex.ui.msg;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;


/**
 * A grid of text fields.
 */
public class TextGrid extends RelativeLayout implements View.OnClickListener {

    public interface OnCellClickListener {
    }

    public TextGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reading through the theme lets styles supply these values; the defaults are opaque black
        // text, size 15 and cell height 20.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TextGrid, 0, 0);
        final int textColor = a.getColor(R.styleable.TextGrid_textColor, 0xff000000);
        final float textSize = a.getDimension(R.styleable.TextGrid_textSize, 15);
        final float cellHeight = a.getDimension(R.styleable.TextGrid_cellHeight, 20);

        // The general padding is the fallback for each side; for example padding 8 with no
        // paddingLeft gives a left padding of 8.
        final int padding = (int) a.getDimension(R.styleable.TextGrid_padding, 0f);
        final float paddingLeft = a.getDimension(R.styleable.TextGrid_paddingLeft, padding);
        final float paddingTop = a.getDimension(R.styleable.TextGrid_paddingTop, padding);
        final float paddingRight = a.getDimension(R.styleable.TextGrid_paddingRight, padding);
        final float paddingBottom = a.getDimension(R.styleable.TextGrid_paddingBottom, padding);

        final Drawable cellBg = a.getDrawable(R.styleable.TextGrid_cellBackground);
        final Drawable verticalDivider = a.getDrawable(R.styleable.TextGrid_verticalDivider);
        // The TypedArray is recycled only after every value, including both drawables, has been
        // read from it.
        a.recycle();
    }

    public void setOnCellClickListener(OnCellClickListener l) {
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
        }
    }
}
