package unnamed;

public interface CameraMotionListener {
    /**
     * Receives one timestamped array of values; its length is not fixed here.
     */
    void b(long timestamp, float[] values);

    void c();
}
