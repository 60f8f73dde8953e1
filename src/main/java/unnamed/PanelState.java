package unnamed;

/**
 * Panel states: settled open or closed, or moving towards either.
 */
public enum PanelState {
    Open,
    Close,
    Opening,
    Closing
}
