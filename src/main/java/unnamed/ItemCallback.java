package unnamed;

/**
 * Callbacks for show, hide, confirm and cancel, plus the new notification state when toggled.
 */
public interface ItemCallback {
    void onCancel();
    void onConfirm();
    void onHide();
    void onShow();
    void onToggled(boolean areNotificationsEnabled);
}
