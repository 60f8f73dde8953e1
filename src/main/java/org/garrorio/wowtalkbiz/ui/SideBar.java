/*
 * Draws a vertical A to Z index with "#" and reports which letter a finger is over. Measuring and
 * drawing split the view height into equal rows, one for each of the 27 entries in LETTERS. Touch
 * events map the finger's y position to the same rows. A letter is reported only when the row
 * changes, and lifting or cancelling the touch clears the choice.
 */
package org.garrorio.wowtalkbiz.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);

        void cancelToast();
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String aLetter);

        void onLetterReleased();
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no letter is selected. It is restored when a touch ends, so touching the same
     * letter again is reported.
     */
    private int chosen = -1;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp is turned into pixels, so at a scaledDensity of 2 the text is 24px.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        onTouchingLetterChangedListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (paint.getTextSize() * 2), widthMeasureSpec);
        // Each row wants 1.5 text heights. With 24px text the view asks for 48px wide and 972px
        // tall, then resolveSize applies the parent's limits.
        int height = resolveSize((int) (paint.getTextSize() * 1.5f * LETTERS.length), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float rowHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits at the row's bottom, raised by half the space left over beside the
            // text. With 36px rows and 24px text, "A" is drawn at y = 36 − 6 = 30.
            canvas.drawText(LETTERS[i], getWidth() / 2f, rowHeight * (i + 1) - (rowHeight - paint.getTextSize()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            chosen = -1;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.cancelToast();
            }
            // Returning true on every event keeps the gesture coming to this view.
            return true;
        }
        // The index scales y to the 27 rows, so y = 100 on a 972px view gives 2.77, which becomes
        // 2 and reports "C". The cast truncates toward zero, so a touch just above the top still
        // maps to "A". Positions past the bottom give 27 and are ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index >= 0 && index < LETTERS.length && index != chosen) {
            chosen = index;
            if (onTouchingLetterChangedListener != null) {
                onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
            }
        }
        return true;
    }
}
