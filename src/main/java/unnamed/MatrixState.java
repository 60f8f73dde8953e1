package unnamed;

import android.opengl.Matrix;

@Deprecated
public final class MatrixState {
    public final float[] viewMatrix = new float[16];
    public final float[] projectionMatrix = new float[16];
    public final TimedRingBuffer<float[]> pendingMatrices = new TimedRingBuffer<>();
    public boolean dirty;

    // Fills result with a rotation about the Y axis built from the x/z components of the source matrix's third column.
    public static void makeRotationMatrix(float[] result, float[] viewMatrix) {
        Matrix.setIdentityM(result, 0);
        // Example: [10]=3 and [8]=4 give length 5, so the cosine is 0.6 and the sine is 0.8. If
        // both are zero, every entry becomes NaN.
        float length = (float) Math.sqrt((viewMatrix[10] * viewMatrix[10]) + (viewMatrix[8] * viewMatrix[8]));
        result[0] = viewMatrix[10] / length;
        result[2] = viewMatrix[8] / length;
        result[8] = (-viewMatrix[8]) / length;
        result[10] = result[0];
    }
}
