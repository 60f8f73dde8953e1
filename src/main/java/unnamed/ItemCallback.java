package unnamed;

/**
 * Callbacks for show, hide, loading the user info and cancel, plus the new notification state when toggled.
 */
public interface ItemCallback {
    void onCancel();
    void loadUserInfo();
    void onHide();
    void onShow();
    void onToggled(boolean areNotificationsEnabled);
}
