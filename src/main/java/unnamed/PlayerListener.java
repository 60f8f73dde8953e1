/*
 * Receives dismiss, layout, selection and cancel events from a player view.
 */
package unnamed;

public interface PlayerListener {
    void onDismiss();

    void onLayout(BindingTrigger motorTrigger, boolean z, int i, int i2, int i3, int i4);

    void onSelected(BindingTrigger motorTrigger);

    void onCancel();
}
