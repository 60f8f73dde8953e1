/*
 * Creates a LoaderManagerImpl from a lifecycle owner and declares the callbacks a loader client
 * implements.
 */
package unnamed;

import android.os.Bundle;

public abstract class LoaderManagers {

    public static LoaderManagerImpl createLoaderManager(LifecycleOwner lifecycleOwner) {
        // The owner must also be a ViewModelStoreOwner; otherwise the cast throws
        // ClassCastException.
        return new LoaderManagerImpl(lifecycleOwner, ((ViewModelStoreOwner) lifecycleOwner).getViewModelStore());
    }

    public interface LoaderCallbacks<D> {
        Loader<D> onCreateLoader(int id, Bundle args);

        void onLoadFinished(Loader<D> loader, D data);

        void onLoaderReset(Loader<D> loader);
    }
}
