/*
 * LifecycleOwner that also exposes an androidx SavedStateRegistry.
 */
package unnamed;

public interface SavedStateHolder extends LifecycleOwner {
    androidx.savedstate.SavedStateRegistry getSavedStateRegistry();
}
