package org.weldabex.ui.msg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unnamed.Styleable;

/**
 * A grid of text fields.
 */
public class TextGrid extends RelativeLayout implements View.OnClickListener {

    public interface OnCellClickListener {
    }

    public TextGrid(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Read through the theme so theme-level values apply.
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, Styleable.TextGrid, 0, 0);
        final int textColor = a.getColor(Styleable.TextGrid_textColor, 0xff000000);
        // Fallbacks are raw pixels: text size 15 px and cell height 20 px.
        final float textSize = a.getDimension(Styleable.TextGrid_textSize, 15);
        final float cellHeight = a.getDimension(Styleable.TextGrid_cellHeight, 20);

        // Padding is truncated to whole pixels before serving as each side's fallback. For
        // example, 12.6 px gives 12 for unset sides, while sides set explicitly keep fractions.
        final int padding = (int) a.getDimension(Styleable.TextGrid_padding, 0f);
        final float paddingLeft = a.getDimension(Styleable.TextGrid_paddingLeft, padding);
        final float paddingTop = a.getDimension(Styleable.TextGrid_paddingTop, padding);
        final float paddingRight = a.getDimension(Styleable.TextGrid_paddingRight, padding);
        final float paddingBottom = a.getDimension(Styleable.TextGrid_paddingBottom, padding);

        final Drawable cellBg = a.getDrawable(Styleable.TextGrid_cellBackground);
        final Drawable verticalDivider = a.getDrawable(Styleable.TextGrid_verticalDivider);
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
