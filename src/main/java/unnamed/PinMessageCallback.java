package unnamed;

/**
 * A lock screen told of the biometric prompt's outcome: a message to show, or success.
 */
public interface PinMessageCallback {
    void showMessage(String message);

    void onSuccess();
}
