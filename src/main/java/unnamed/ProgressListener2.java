/*
 * Observes PluginItem values under a progress-listener type name, adding no members.
 */
package unnamed;

public interface ProgressListener2 extends Observer2<PluginItem> {
}
