/*
 * Callback interface that receives one region as four float values in a single call.
 */
package unnamed;

public interface PointCallback {
    void onRegion(float f, float f2, float f3, float f4);
}
