/*
 * Reports how an operation ended: success, or failure with a message.
 */
package unnamed;

public interface StatusCallback {
    void onComplete();

    void onFailure(String message);
}
