/*
 * Draws a 3×3 grid of dots that the user links by dragging, and hands the finished sequence of
 * cells to a PatternListener when the finger lifts. onTouchEvent feeds each touch to selectCellAt.
 * That method hit-tests the touch against the central part of each cell and fills in a cell jumped
 * over in a straight or diagonal line. It records each cell in both selectedCells (order) and
 * visited (membership). onDraw renders a line through the selected cell centres, then the dots,
 * then an arrow on each segment. cellWidth and cellHeight are only set in onSizeChanged, so
 * hit-testing and drawing rely on a layout pass having run first.
 */
package org.garrorio.wowtalkbiz.me;

import org.garrorio.wowtalkbiz.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Array;
import java.util.ArrayList;

import unnamed.IntPair3;
import unnamed.MultiTypeDispatcher;

public class PinGesturePatternView extends View {
    public final Drawable arrowDrawable;
    public final Bitmap arrowBitmap;
    /**
     * Fraction of a cell, per axis, that counts as a hit in selectCellAt; the constructor sets it
     * to 0.6, the same factor used to shrink the three bitmaps.
     */
    public final float bitmapScale;
    public final Drawable dotDrawable;
    public final Bitmap dotBitmap;
    public final Vibrator vibrator;
    /**
     * Size of one grid cell in pixels with padding excluded; zero until onSizeChanged runs.
     */
    public float cellWidth;
    public float cellHeight;
    public final Drawable selectedDotDrawable;
    public final Bitmap selectedDotBitmap;
    /**
     * Cells in the order they were entered, including filled-in skipped cells; it holds at most 9
     * because every add is guarded by visited.
     */
    public final ArrayList<IntPair3> selectedCells;
    public final Path path;
    /**
     * visited[row][column] is true exactly when that cell is in selectedCells; it blocks reuse of
     * a cell and chooses the selected dot bitmap in onDraw.
     */
    public final boolean[][] visited;
    public final Paint gridPaint;
    public final Paint linePaint;
    /**
     * Scaled dot size used to centre every dot in its cell; it starts at 0, so the constructor's
     * max takes the dot bitmap's size.
     */
    public int dotWidth;
    public int dotHeight;
    /**
     * Line stroke width as a fraction of cellWidth, halved in onDraw; e.g. 0.05 with a 200 px cell
     * gives a 5 px stroke.
     */
    public float diameterFactor;
    /**
     * True while a trailing segment from the last cell to the finger should be drawn; it is only
     * set when a listener is attached.
     */
    public boolean drawing;
    /**
     * Last touch position, the far end of the trailing segment; -1 before any touch.
     */
    public float lastX;
    public float lastY;
    /**
     * Reused for partial redraws during a drag so no rectangle is allocated per move event.
     */
    public final Rect dirtyRect;
    public PatternListener patternListener;
    /**
     * Passed to Vibrator.vibrate with repeat -1 each time a cell is selected.
     */
    public final long[] vibratePattern;
    public static final long[] DEFAULT_VIBRATE_PATTERN = {0, 1, 40, 41};
    public boolean inputEnabled;

    public PinGesturePatternView(Context context) {
        this(context, null);
    }

    public PinGesturePatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Encodes each cell as one byte: row * 3 + column.
    public static String toPatternString(ArrayList<IntPair3> pattern) {
        // A null list encodes to an empty string. Order is kept, so the same cells in a different
        // order give a different string. Each byte is 0..8, e.g. (1,2) becomes 5.
        if (pattern == null) {
            return "";
        }
        int size = pattern.size();
        byte[] res = new byte[size];
        for (int i = 0; i < size; i++) {
            IntPair3 cp = pattern.get(i);
            res[i] = (byte) ((cp.first * 3) + cp.second);
        }
        return new String(res);
    }

    public PinGesturePatternView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.bitmapScale = 0.6f;
        this.diameterFactor = 0.05f;
        this.drawing = false;
        this.lastX = -1.0f;
        this.lastY = -1.0f;
        this.dirtyRect = new Rect();
        this.selectedCells = new ArrayList<>(9);
        this.path = new Path();
        this.gridPaint = new Paint();
        this.linePaint = new Paint();
        this.visited = (boolean[][]) Array.newInstance(Boolean.TYPE, 3, 3);
        // Attribute index 0 is the arrow, 1 the unselected dot and 2 the selected dot; all three
        // must be BitmapDrawables because they are cast below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinGesturePatternView);
        this.dotDrawable = a.getDrawable(1);
        this.selectedDotDrawable = a.getDrawable(2);
        this.arrowDrawable = a.getDrawable(0);
        a.recycle();
        Bitmap dot = ((BitmapDrawable) this.dotDrawable).getBitmap();
        Bitmap bitmapSelectedDot = ((BitmapDrawable) this.selectedDotDrawable).getBitmap();
        Bitmap bitmaparrow = ((BitmapDrawable) this.arrowDrawable).getBitmap();
        // Every bitmap is shrunk to 60% once here, so onDraw can draw them without scaling.
        this.dotBitmap = scaleBitmap(dot, 0.6f);
        this.selectedDotBitmap = scaleBitmap(bitmapSelectedDot, 0.6f);
        this.arrowBitmap = scaleBitmap(bitmaparrow, 0.6f);
        this.vibrator = (Vibrator) context.getSystemService("vibrator");
        setClickable(true);
        this.linePaint.setAntiAlias(true);
        this.linePaint.setDither(true);
        this.linePaint.setColor(Color.rgb(0, 118, 255));
        this.linePaint.setAlpha(128);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.vibratePattern = DEFAULT_VIBRATE_PATTERN;
        this.dotWidth = Math.max(this.dotWidth, this.dotBitmap.getWidth());
        this.dotHeight = Math.max(this.dotHeight, this.dotBitmap.getHeight());
        clearPattern();
        this.inputEnabled = true;
    }

    /**
     * Returns a new filtered bitmap scaled by percentage on both axes, e.g. a 100×80 source at 0.6
     * gives 60×48.
     */
    public static Bitmap scaleBitmap(Bitmap originalBitmap, float percentage) {
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(percentage, percentage);
        Bitmap bitmap = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix, true);
        originalBitmap.isRecycled();
        return bitmap;
    }

    @Override // android.view.View
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The padded area is split into three columns and rows with integer division before the
        // float store, so a 301 px content width gives cellWidth 100.
        this.cellWidth = ((w - getPaddingLeft()) - getPaddingRight()) / 3;
        this.cellHeight = ((h - getPaddingTop()) - getPaddingBottom()) / 3;
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Forces a square view whose side is the smaller offered size, so the cells come out
        // square.
        setMeasuredDimension(Math.min(width, height), Math.min(width, height));
    }

    public final float getCellX(int col) {
        // Centre of column col; e.g. padding 10 and cellWidth 100 put column 2 at 10 + 200 + 50 =
        // 260.
        float f = getPaddingLeft() + (this.cellWidth * col);
        return (this.cellWidth / 2.0f) + f;
    }

    public final float getCellY(int row) {
        // Same as getCellX, on the vertical axis for row.
        float f = getPaddingTop() + (this.cellHeight * row);
        return (this.cellHeight / 2.0f) + f;
    }

    /**
     * Appends the touched cell, plus any cell it jumped over, and vibrates if the touch lands on
     * an unvisited cell. Returns that cell, or null when nothing was added.
     */
    public final IntPair3 selectCellAt(float x, float y) {
        IntPair3 currentCell;
        int row = -1;
        int i = 0;
        while (true) {
            if (i >= 3) {
                break;
            }
            // Only the central bitmapScale part of a cell counts; with cellHeight 100 and scale
            // 0.6, row 0 spans 20 to 80 below the top padding, so touches between dots select
            // nothing.
            float top = getPaddingTop() + (this.cellHeight * i) + ((this.cellHeight - (this.cellHeight * this.bitmapScale)) / 2.0f);
            if (y < top || y > (this.cellHeight * this.bitmapScale) + top) {
                i++;
            } else {
                row = i;
                break;
            }
        }
        // Columns are searched only after a row matched; a visited cell gives null, so dragging
        // back over a used cell is ignored.
        if (row >= 0) {
            int column = -1;
            for (int i2 = 0; i2 < 3; i2++) {
                float left = (getPaddingLeft() + (this.cellWidth * i2)) + ((this.cellWidth - (this.cellWidth * this.bitmapScale)) / 2.0f);
                if (x >= left && x <= (this.cellWidth * this.bitmapScale) + left) {
                    column = i2;
                    break;
                }
            }
            if (column >= 0 && !this.visited[row][column]) {
                currentCell = new IntPair3(row, column);
            } else {
                currentCell = null;
            }
        } else {
            currentCell = null;
        }
        if (currentCell != null) {
            IntPair3 addedCell = null;
            if (!this.selectedCells.isEmpty()) {
                IntPair3 lastCell = (IntPair3) MultiTypeDispatcher.peekFromEnd(1, this.selectedCells);
                int rowDiff = currentCell.first - lastCell.first;
                int colDiff = currentCell.second - lastCell.second;
                int __row = lastCell.first;
                int __col = lastCell.second;
                // Fill in the cell skipped over when jumping two cells in a straight line
                if (Math.abs(rowDiff) == 2 && Math.abs(colDiff) != 1) {
                    __row = lastCell.first + (rowDiff > 0 ? 1 : -1);
                }
                if (Math.abs(colDiff) == 2 && Math.abs(rowDiff) != 1) {
                    __col = lastCell.second + (colDiff > 0 ? 1 : -1);
                }
                // For a move to a neighbouring cell neither test fires, so addedCell equals the
                // last cell, which is already visited and is skipped below.
                addedCell = new IntPair3(__row, __col);
            }
            // The filled-in cell is added before the touched cell so the list stays in drawing
            // order; a middle cell already visited is passed over.
            if (addedCell != null && !this.visited[addedCell.first][addedCell.second]) {
                this.visited[addedCell.first][addedCell.second] = true;
                this.selectedCells.add(addedCell);
            }
            this.visited[currentCell.first][currentCell.second] = true;
            this.selectedCells.add(currentCell);
            // Repeat index -1 plays the pattern once without repeating.
            this.vibrator.vibrate(this.vibratePattern, -1);
        }
        return currentCell;
    }

    public void setDiameterFactor(float f) {
        this.diameterFactor = f;
    }

    public void setOnPatternListener(PatternListener patternListener) {
        this.patternListener = patternListener;
    }

    public void setInputEnabled(boolean inputEnabled) {
        this.inputEnabled = inputEnabled;
    }

    /**
     * Empties the list and every visited flag together, keeping them in step, and schedules a
     * redraw through postInvalidate.
     */
    public final void clearPattern() {
        this.selectedCells.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                this.visited[i][j] = false;
            }
        }
        postInvalidate();
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed while input is disabled.
        if (!this.inputEnabled) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Actions 0, 1, 2 and 3 are the MotionEvent down, up, move and cancel codes.
        switch (event.getAction()) {
            case 0:
                // Each press starts a new pattern, discarding the previous one.
                clearPattern();
                IntPair3 init = selectCellAt(x, y);
                if (init != null && this.patternListener != null) {
                    this.drawing = true;
                }
                if (init != null) {
                    float centerX = getCellX(init.second);
                    float centerY = getCellY(init.first);
                    float half = this.cellWidth / 2.0f;
                    float half2 = this.cellHeight / 2.0f;
                    // Only the square of the touched cell is redrawn.
                    invalidate((int) (centerX - half), (int) (centerY - half2), (int) (centerX + half), (int) (centerY + half2));
                }
                this.lastX = x;
                this.lastY = y;
                return true;
            case 1:
                // Nothing is reported for an empty pattern or without a listener. Otherwise the
                // listener receives this view's own selectedCells list, which clearPattern
                // empties, so it must read the cells before clearing.
                if (!this.selectedCells.isEmpty() && this.patternListener != null) {
                    this.drawing = false;
                    this.patternListener.onPatternDetected(this.selectedCells);
                    invalidate();
                }
                return true;
            case 2:
                // The counts before and after tell how many cells this move added: 0, 1, or 2 when
                // a skipped cell was filled in.
                int prevCellCount = this.selectedCells.size();
                IntPair3 cp = selectCellAt(x, y);
                int curCellCount = this.selectedCells.size();
                // Starts the trailing line when the first cell is reached by dragging rather than
                // on the initial press.
                if (cp != null && this.patternListener != null && curCellCount == 1) {
                    this.drawing = true;
                }
                // Movements under 1% of a cell width, summed over x and y, are ignored; with
                // cellWidth 200, a move of 2 px or less causes no redraw.
                if (Math.abs(x - this.lastX) + Math.abs(y - this.lastY) > this.cellWidth * 0.01f) {
                    float oldX = this.lastX;
                    float oldY = this.lastY;
                    this.lastX = x;
                    this.lastY = y;
                    // The dirty area is the box from the last cell centre to the new touch, joined
                    // with the box to the previous touch so the old trailing line is erased. Both
                    // are padded by widthOffset, which equals the stroke width onDraw uses.
                    if (this.drawing && curCellCount > 0) {
                        float startX = getCellX(this.selectedCells.get(curCellCount - 1).second);
                        float startY = getCellY(this.selectedCells.get(curCellCount - 1).first);
                        float widthOffset = this.cellWidth * this.diameterFactor * 0.5f;
                        float startX2 = startX < x ? startX : x;
                        float startY2 = startY < y ? startY : y;
                        float startX3 = startX < x ? x : startX;
                        float startY3 = startY < y ? y : startY;
                        this.dirtyRect.set((int) (startX2 - widthOffset), (int) (startY2 - widthOffset), (int) (startX3 + widthOffset), (int) (startY3 + widthOffset));
                        float previousX = startX < oldX ? startX : oldX;
                        float previousY = startY < oldY ? startY : oldY;
                        float previousX2 = startX < oldX ? oldX : startX;
                        float previousY2 = startY < oldY ? oldY : startY;
                        this.dirtyRect.union((int) (previousX - widthOffset), (int) (previousY - widthOffset), (int) (previousX2 + widthOffset), (int) (previousY2 + widthOffset));
                        // When a cell was entered, the area is replaced by the box from the new
                        // cell to the cell before this move's additions, grown by half a cell.
                        // E.g. with 1 cell before and 3 after, preCP is index 2 - 2 = 0.
                        if (cp != null) {
                            float cX = getCellX(cp.second);
                            float cY = getCellY(cp.first);
                            float pX;
                            float pY;
                            if (curCellCount >= 2) {
                                IntPair3 preCP = this.selectedCells.get((curCellCount - 1) - (curCellCount - prevCellCount));
                                pX = getCellX(preCP.second);
                                pY = getCellY(preCP.first);
                                // The swaps leave cX, cY as the smaller and pX, pY as the larger
                                // coordinates, so the rectangle's left and top come before its
                                // right and bottom.
                                if (!(cX < pX)) {
                                    float tmp = pX;
                                    pX = cX;
                                    cX = tmp;
                                }
                                if (!(cY < pY)) {
                                    float tmp = cY;
                                    cY = pY;
                                    pY = tmp;
                                }
                            } else {
                                pX = cX;
                                pY = cY;
                            }
                            float hcw = this.cellWidth / 2.0f;
                            float hch = this.cellHeight / 2.0f;
                            this.dirtyRect.set((int) (cX - hcw), (int) (cY - hch), (int) (pX + hcw), (int) (pY + hch));
                        }
                        invalidate(this.dirtyRect);
                    } else {
                        // Without a trailing line the whole view is redrawn.
                        invalidate();
                    }
                }
                return true;
            case 3:
                // A cancelled gesture discards the cells without notifying the listener.
                clearPattern();
                if (this.patternListener != null) {
                    this.drawing = false;
                }
                return true;
            default:
                return false;
        }
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        float cellWidth = this.cellWidth;
        float cellHeight = this.cellHeight;
        // Half of diameterFactor times the cell width, the same value as widthOffset in
        // onTouchEvent.
        float diameter = cellWidth * this.diameterFactor * 0.5f;
        this.linePaint.setStrokeWidth(diameter);
        // The reused path is emptied on every frame before being rebuilt.
        this.path.rewind();
        int numSelectedCells = this.selectedCells.size();
        for (int i2 = 0; i2 < numSelectedCells; i2++) {
            IntPair3 cp = this.selectedCells.get(i2);
            float centerX = getCellX(cp.second);
            float centerY = getCellY(cp.first);
            if (i2 == 0) {
                this.path.moveTo(centerX, centerY);
            } else {
                this.path.lineTo(centerX, centerY);
            }
        }
        // During a drag the line continues from the last cell to the finger.
        if (this.drawing) {
            this.path.lineTo(this.lastX, this.lastY);
        }
        // The line is drawn before the dots so the dots sit on top of it.
        canvas.drawPath(this.path, this.linePaint);
        float top = paddingTop;
        for (int i = 0; i < 3; i++) {
            float f = paddingLeft;
            for (int j = 0; j < 3; j++) {
                boolean dotSelected = this.visited[i][j];
                // Both bitmaps are centred using the unselected dot's size in dotWidth and
                // dotHeight.
                canvas.drawBitmap(dotSelected ? this.selectedDotBitmap : this.dotBitmap, (int) f + (int) ((this.cellWidth - this.dotWidth) / 2.0f), (int) top + (int) ((this.cellHeight - this.dotHeight) / 2.0f), this.gridPaint);
                f += cellWidth;
            }
            top += cellHeight;
        }
        // One arrow per segment, drawn at the start cell and turned toward the next cell. Screen y
        // grows downward, so 90 degrees points straight down and 270 straight up.
        for (int i3 = 0; i3 < numSelectedCells - 1; i3++) {
            IntPair3 current = this.selectedCells.get(i3);
            IntPair3 next = this.selectedCells.get(i3 + 1);
            float centerX2 = getCellX(current.second);
            float centerY2 = getCellY(current.first);
            float degrees = 0.0f;
            if (next.second == current.second) {
                if (next.first > current.first) {
                    degrees = 90.0f;
                } else if (next.first < current.first) {
                    degrees = 270.0f;
                }
            } else if (next.first == current.first) {
                if (next.second > current.second) {
                    degrees = 0.0f;
                } else if (next.second < current.second) {
                    degrees = 180.0f;
                }
            } else if (next.second > current.second) {
                if (next.first > current.first) {
                    degrees = 0.0f + ((float) Math.toDegrees(Math.atan2(Math.abs(next.first - current.first), Math.abs(next.second - current.second))));
                } else if (next.first < current.first) {
                    degrees = 360.0f - ((float) Math.toDegrees(Math.atan2(Math.abs(next.first - current.first), Math.abs(next.second - current.second))));
                }
            } else if (next.second < current.second) {
                if (next.first > current.first) {
                    degrees = 90.0f + ((float) Math.toDegrees(Math.atan2(Math.abs(next.second - current.second), Math.abs(next.first - current.first))));
                } else if (next.first < current.first) {
                    degrees = 270.0f - ((float) Math.toDegrees(Math.atan2(Math.abs(next.second - current.second), Math.abs(next.first - current.first))));
                }
            }
            // Rotating about the cell centre lets the arrow be drawn as if pointing right, a
            // quarter of the dot height past the centre; the opposite rotation afterwards restores
            // the canvas for the next arrow.
            canvas.rotate(degrees, centerX2, centerY2);
            float left = centerX2 + (this.dotHeight / 4);
            float top2 = centerY2 - (this.arrowBitmap.getHeight() / 2.0f);
            if (degrees == 270.0f) {
                top2 = centerY2 - (this.arrowBitmap.getHeight() / 2.0f);
            }
            canvas.drawBitmap(this.arrowBitmap, left, top2, this.gridPaint);
            canvas.rotate(-degrees, centerX2, centerY2);
        }
    }

    /**
     * Receives the finished pattern when the finger is lifted.
     */
    public interface PatternListener {
        void onPatternDetected(ArrayList<IntPair3> arrayList);
    }
}
