/*
 * Draws a rounded download button whose look follows a ProgressState. setProgress maps values from
 * 0 to 100 to DOWNLOADING with a fill level, and the codes -1 to -4 to INIT, DOWNLOADED, USING and
 * FAILURE. updateState turns the state into label text, stroke colour and text colour, and
 * onMeasure and onDraw both call it first. onSizeChanged must run before a DOWNLOADING frame with
 * progress is drawn, because it allocates the two offscreen bitmaps and computes the inset
 * rectangles that onDraw fills and masks.
 */
package org.garrorio.wowtalkbiz.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.garrorio.wowtalkbiz.R;


public class ProgressButton extends AppCompatTextView {

    /**
     * setProgress chooses among these states from the value it is given.
     */
    public enum ProgressState {INIT, DOWNLOADING, DOWNLOADED, USING, FAILURE}

    /**
     * Fill level from 1 to maxProgress while DOWNLOADING; after a state code it holds that
     * negative code, so no bar is drawn.
     */
    public int progress = 0;

    public final int maxProgress = 100;

    public int progressColor;

    public int backgroundColor;

    public int finishedColor;

    /**
     * Shared by onMeasure and onDraw; onDraw resets it before the label so shape settings do not
     * carry over.
     */
    public Paint paint;

    public Rect progressRect;

    public Rect bounds;

    public RectF innerRect;

    public RectF fullRect;

    public GradientDrawable background;

    /**
     * Offscreen canvas and bitmap for the bar; onSizeChanged sizes them to the view, and onDraw
     * clears them every frame.
     */
    public Canvas bitmapCanvas;
    public Bitmap bitmap;

    /**
     * Size of the area inside the border: the view size minus borderWidth on each side.
     */
    public int innerWidth;
    public int innerHeight;

    public int borderWidth;

    public int cornerRadius = 10;

    public String text;

    public int textColor;

    public float textSize = 10;

    /**
     * Mask holding the rounded inner rectangle; with DST_IN it trims the bar to the rounded
     * corners.
     */
    public Canvas maskCanvas;
    public Bitmap maskBitmap;

    public PorterDuffXfermode xfermode;

    public int strokeColor;

    public ProgressState progressState = ProgressState.INIT;

    /**
     * Floor for the measured width, and for the height when it is unspecified.
     */
    public int minSize;

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * Attribute indices follow the order of R.styleable.ProgressButton. Colours and border width
     * fall back to resources when unset.
     */
    public final void readAttributes(Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        // The TypedArray is recycled in finally, so it is released even if a lookup throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);
        try {
            progressColor = ta.getInteger(5,
                    res.getColor(R.color.progress_btn_progressing));
            backgroundColor = ta.getInteger(0,
                    res.getColor(R.color.progress_btn));
            finishedColor = ta.getInteger(1,
                    res.getColor(R.color.progress_btn_finished));
            borderWidth = ta.getInteger(2,
                    (int) res.getDimension(R.dimen.progress_button_border_width));
            cornerRadius = ta.getInteger(6,
                    (int) res.getDimension(R.dimen.progress_button_radius));

            progress = ta.getInteger(4, 0);
            // With no attribute the text size is 20 px, which replaces the field's initial value
            // of 10.
            textSize = ta.getDimension(7, 20);
            minSize = (int) ta.getDimension(3, 0f);
        } finally {
            ta.recycle();
        }

        // Drawing objects are created once here; onDraw and onSizeChanged only change them, so no
        // allocation happens per frame.
        paint = new Paint();
        paint.setAntiAlias(true);
        progressRect = new Rect();
        bounds = new Rect();
        innerRect = new RectF();
        fullRect = new RectF();
        background = new GradientDrawable();
        // DST_IN keeps destination pixels only where the source mask is opaque.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    /**
     * INIT and FAILURE get white text because they are drawn on a filled background; the other
     * states use the stroke colour on a white body.
     */
    public final void updateState() {

        switch (progressState) {
            case INIT:
                text = getContext().getString(R.string.progress_btn_init);
                strokeColor = backgroundColor;
                textColor = 0xffffffff;
                break;
            case DOWNLOADING:
                text = getContext().getString(R.string.progress_btn_downloading);
                strokeColor = backgroundColor;
                textColor = strokeColor;
                break;
            case DOWNLOADED:
                text = getContext().getString(R.string.progress_btn_finished);
                strokeColor = backgroundColor;
                textColor = strokeColor;
                break;
            case USING:
                text = getContext().getString(R.string.progress_btn_used);
                strokeColor = finishedColor;
                textColor = strokeColor;
                break;
            case FAILURE:
                text = getContext().getString(R.string.progress_btn_failure);
                strokeColor = backgroundColor;
                textColor = 0xffffffff;
                break;
            default:
                text = "";
                strokeColor = backgroundColor;
                textColor = strokeColor;
                break;
        }
    }

    public int getProgress() {
        return progress;
    }

    public ProgressState getProgressState() {
        return progressState;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        updateState();

        // INIT and FAILURE draw a solid rounded rectangle; the other states draw a white body with
        // a coloured border, plus the bar when progress is between 1 and 100.
        if (progressState == ProgressState.INIT || progressState == ProgressState.FAILURE) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(fullRect, cornerRadius, cornerRadius, paint);
        } else {
            background.setStroke(borderWidth, strokeColor);
            background.setBounds(bounds);
            background.setCornerRadius(cornerRadius);
            background.setColor(0XFFFFFFFF);
            background.draw(canvas);

            // Zero or negative progress draws no bar, so DOWNLOADED and USING, which are set from
            // negative codes, show only the outline.
            if (progress > 0 && progress <= maxProgress) {
                // The layer isolates the bar and the mask, so DST_IN clips only them and not the
                // border drawn before.
                int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(progressColor);

                // The bar fills the inner area up to the progress fraction: for a 200 px wide view
                // with borderWidth 2 and progress 40, innerWidth is 196 and right is 196*40/100+2
                // = 80, using integer division.
                progressRect.left = borderWidth;
                progressRect.top = borderWidth;

                //progress from left to right
                progressRect.right = innerWidth * progress / maxProgress + borderWidth;

                progressRect.bottom = borderWidth + innerHeight;

                // The bitmap is reused, so it is cleared first; otherwise a bar from an earlier,
                // higher progress would stay visible.
                bitmap.eraseColor(0);
                bitmapCanvas.drawRect(progressRect, paint);

                canvas.drawBitmap(bitmap, 0, 0, paint);

                // The mask is drawn in the progress colour, but only its alpha matters to DST_IN.
                maskCanvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, paint);
                paint.setXfermode(xfermode);
                canvas.drawBitmap(maskBitmap, 0, 0, paint);
                paint.setXfermode(null);

                canvas.restoreToCount(count);
            }
        }

        // reset drops the fill style and colour left by the shapes before the label is drawn.
        paint.reset();
        paint.setTextSize(textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        paint.setColor(textColor);

        // This baseline centres the text box vertically. For example, height 40, ascent -15 and
        // descent 5 give 10 + (20 - 5) = 25.
        float textY = (fontMetrics.descent - fontMetrics.ascent) / 2f + ((float) (getHeight() / 2) - fontMetrics.descent);
        // Horizontal centring uses the measured text width only; padding is not used here.
        canvas.drawText(text, (getMeasuredWidth() - paint.measureText(text)) / 2f, textY, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;

        // The state is refreshed first so the width is measured from the current label.
        updateState();

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthVal;
        } else {
            width += getPaddingLeft() + getPaddingRight();
            if (text != null) {
                paint.setTextSize(textSize);
                width += (int) paint.measureText(text);
            }
            // Under AT_MOST the content width is capped by the parent limit but not below minSize:
            // content 120, limit 100 and minSize 150 give max(min(120, 100), 150) = 150.
            int maxWidth = Math.max(minSize, width);
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.max(Math.min(width, widthVal), maxWidth);
            } else {
                width = maxWidth;
            }
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightVal;
        } else {
            height += getPaddingTop() + getPaddingBottom();
            if (text != null) {
                paint.setTextSize(textSize);
                Paint.FontMetrics fm = paint.getFontMetrics();
                // One line of text is descent minus ascent, rounded up.
                height += (int) Math.ceil(fm.descent - fm.ascent);
            }
            int maxHeight = Math.max(minSize, height);
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightVal);
            } else {
                height = maxHeight;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both bitmaps are reallocated to the new size on every size change, so they stay null
        // until the first layout.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);

        maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        maskCanvas = new Canvas(maskBitmap);

        fullRect.left = 0;
        fullRect.top = 0;
        fullRect.right = getWidth();
        fullRect.bottom = getHeight();

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        //innerRect for progress
        innerWidth = getWidth() - 2 * borderWidth;
        innerHeight = getHeight() - 2 * borderWidth;
        // The rectangle is inset by borderWidth on every side: a 200x60 view with border 2 gives
        // (2,2) to (198,58).
        innerRect.left = borderWidth;
        innerRect.top = borderWidth;
        innerRect.right = innerWidth + borderWidth;
        innerRect.bottom = innerHeight + borderWidth;
    }

    /**
     * Values from 0 to maxProgress set DOWNLOADING, and -1 to -4 select INIT, DOWNLOADED, USING
     * and FAILURE. Any other negative value also gives DOWNLOADING, with no bar drawn.
     */
    public void setProgress(int progress) {

        // Values above 100 are ignored, and progress and state stay as they were.
        if (progress > maxProgress) return;

        this.progress = progress;

        ProgressState tmp = progressState;

        if (progress == -1) {
            progressState = ProgressState.INIT;
        } else if (progress == -2) {
            progressState = ProgressState.DOWNLOADED;
        } else if (progress == -3) {
            progressState = ProgressState.USING;
        } else if (progress == -4) {
            progressState = ProgressState.FAILURE;
        } else {
            progressState = ProgressState.DOWNLOADING;
        }

        // Only a state change requests a new layout, because the label, and so the measured width,
        // depends on the state; a plain progress change just redraws.
        if (tmp != progressState) {
            requestLayout();
        }

        invalidate();
    }
}
