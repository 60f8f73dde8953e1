package unnamed;

/**
 * Told when an avatar or file upload's work is over, so the screen can stop waiting. Callers use
 * several names for it; each hands on to onRefresh.
 */
public interface UploadResultCallback2 {
    void onRefresh();

    default void onHandled() { onRefresh(); }
    default void onFinished() { onRefresh(); }
    default void onFailed() { onRefresh(); }
}
