/*
 * Declares two callbacks: one takes a timestamp with a float array, the other takes no arguments.
 */
package unnamed;

public interface CameraMotionListener {
    void onCameraMotion(long timestamp, float[] values);

    void onCameraMotionReset();
}
