/*
 * Lets a list of drawing segments be drawn as one segment.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws every contained segment with the matrix given at construction.
 */
public final class MatrixDrawerGroup extends ArcPathBuilder.DrawSegment {

    public final List<ArcPathBuilder.DrawSegment> children;
    public final Matrix matrix2;

    public MatrixDrawerGroup(ArrayList segments, Matrix matrix) {
        this.children = segments;
        this.matrix2 = matrix;
    }

    @Override // ArcPathBuilder.DrawSegment
    public final void draw(Matrix matrix, ShadowPaints shadowPaints, int i, Canvas canvas) {
        // Children draw in list order, so later ones paint over earlier ones. The matrix argument
        // is not passed on; each child gets the stored one, with the other arguments unchanged.
        for (ArcPathBuilder.DrawSegment drawSegment : this.children) {
            drawSegment.draw(this.matrix2, shadowPaints, i, canvas);
        }
    }
}
