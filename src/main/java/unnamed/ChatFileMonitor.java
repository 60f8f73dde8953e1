/*
 * Marks a chat file source under a separate type name, adding no members of its own to
 * ChatFileSource.
 */
package unnamed;

public interface ChatFileMonitor extends ChatFileSource {
}
