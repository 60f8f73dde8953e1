/*
 * Subtype of Updater that adds no methods of its own.
 */
package unnamed;

public interface LifecycleUpdater extends Updater {
}
