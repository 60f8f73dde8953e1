package unnamed;

import android.graphics.Matrix;
import android.util.Property;
import android.widget.ImageView;

/**
 * Lets an animator read and write an ImageView's image matrix.
 */
public final class MatrixProperty extends Property {

    // used to return the Matrix object in get()
    public final Matrix tempMatrix = new Matrix();

    // Sets the Property type to Matrix
    public MatrixProperty() {
        super(Matrix.class, "imageMatrixProperty");
    }

    @Override
    public final Object get(Object object) {
        // Copy the view's current matrix into the reused instance
        tempMatrix.set(((ImageView) object).getImageMatrix());
        // The same Matrix instance is returned on every call, so callers must copy it before
        // calling get again.
        return tempMatrix;
    }

    @Override
    public final void set(Object object, Object value) {
        // Apply the value as the view's image matrix
        ((ImageView) object).setImageMatrix((Matrix) value);
    }
}
