package unnamed;

/** A swipe button's action under the name its pin action (TitleBarBinding) gives it. */
public interface ActionBinding extends SwipeButtonAction {
    void onAction();

    @Override
    default void onClick() {
        onAction();
    }
}
