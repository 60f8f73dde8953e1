/*
 * The possible states of the SCO link, as passed to handlers such as ScoStateHandler.
 */
package unnamed;

public enum ScoState {
    CONNECTED,
    DISCONNECTED,
    CONNECTING,
    ERROR,
    NOT_SUPPORTED
}
