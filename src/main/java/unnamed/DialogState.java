package unnamed;

/**
 * Show and Dismiss each have a matching progressive state, Showing and Dismissing.
 */
public enum DialogState {
    Show,
    Showing,
    Dismiss,
    Dismissing
}
