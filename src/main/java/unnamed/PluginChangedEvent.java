/*
 * An empty marker type: only its class carries meaning when an instance is passed around.
 */
package unnamed;

public final class PluginChangedEvent {
}
