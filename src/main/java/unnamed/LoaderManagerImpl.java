/*
 * Manages loaders for a lifecycle owner, keeping their LoaderInfo records in a LoaderViewModel
 * taken from a ViewModelStoreOwner, so managers built on the same store share one record set. Each
 * LoaderInfo is a PendingLiveData that starts its loader in onActive and stops it in onInactive; a
 * LoaderObserver passes delivered data to LoaderCallbacks and records that delivery happened. When
 * the ViewModel is cleared, each loader is cancelled, abandoned, detached, unregistered and reset,
 * and callbacks that had received data get onLoaderReset. dump and toString format this state for
 * debugging.
 */
package unnamed;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public final class LoaderManagerImpl extends LoaderManagers {
    public final LifecycleOwner lifecycleOwner;
    public final LoaderViewModel loaderViewModel;

    public LoaderManagerImpl(LifecycleOwner owner, ViewModelStoreOwner store) {
        this.lifecycleOwner = owner;
        // ViewModelProvider returns the LoaderViewModel already in this store if there is one and
        // asks FACTORY for a new one otherwise.
        this.loaderViewModel = new ViewModelProvider(store, LoaderViewModel.FACTORY).get(LoaderViewModel.class);
    }

    /**
     * Prints nothing when there are no loaders. Each entry is indented in three levels: prefix
     * plus "  #" for the key line, prefix plus four spaces for its fields, and two more spaces for
     * the loader's own dump and the delivery flag; with an empty prefix the key line reads "  #3:
     * LoaderInfo{...".
     */
    @Deprecated
    public final void dump(String prefix, FileDescriptor fileDescriptor, PrintWriter writer, String[] args) {
        IntKeyedSparseArray<LoaderInfo> loaderInfos = this.loaderViewModel.loaderInfos;
        if (loaderInfos.size() > 0) {
            writer.print(prefix);
            writer.println("Loaders:");
            String childPrefix = prefix + "    ";
            for (int i = 0; i < loaderInfos.size(); i++) {
                LoaderInfo info = loaderInfos.valueAt(i);
                writer.print(prefix);
                writer.print("  #");
                writer.print(loaderInfos.keyAt(i));
                writer.print(": ");
                writer.println(info.toString());
                writer.print(childPrefix);
                writer.print("mId=");
                writer.print(info.id);
                writer.print(" mArgs=");
                writer.println(info.args);
                writer.print(childPrefix);
                writer.print("mLoader=");
                Loader loader = info.loader;
                writer.println(loader);
                String loaderPrefix = childPrefix + "  ";
                loader.dump(loaderPrefix, fileDescriptor, writer, args);
                if (info.callbackWrapper != null) {
                    writer.print(childPrefix);
                    writer.print("mCallbacks=");
                    writer.println(info.callbackWrapper);
                    LoaderObserver observer = info.callbackWrapper;
                    loaderPrefix = childPrefix + "  ";
                    observer.getClass();
                    writer.print(loaderPrefix);
                    writer.print("mDeliveredData=");
                    writer.println(observer.hasDelivered);
                }
                writer.print(childPrefix);
                writer.print("mData=");
                writer.println(loader.dataToString(info.getValue()));
                writer.print(childPrefix);
                writer.print("mStarted=");
                // The started flag is derived, printed as true once the record's version is above
                // zero.
                writer.println(info.version > 0);
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append("LoaderManager{");
        // The identity hash in hex tells apart managers whose owners have the same class name.
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" in ");
        ToastUtils.appendShortClassName(sb, this.lifecycleOwner);
        sb.append("}}");
        return sb.toString();
    }

    /**
     * Links one Loader to the observable value its results are published through, keeping the
     * observer and owner needed to re-attach it.
     */
    public static final class LoaderInfo<D> extends PendingLiveData<D> implements Loader.OnLoadCompleteListener<D> {
        public final Bundle args;
        public LoaderObserver<D> callbackWrapper;
        public final int id;
        public final Loader<D> loader;
        public Loader<D> pendingLoader;
        public LifecycleOwner lifecycleOwner;

        /**
         * Every record made here has id 0 and null args, and registers itself with the loader
         * under id 0 so completed loads come back to it.
         */
        public LoaderInfo(Loader loader) {
            this.id = 0;
            this.args = null;
            this.loader = loader;
            this.pendingLoader = null;
            loader.registerListener(0, this);
        }

        @Override
        public final void onActive() {
            this.loader.startLoading();
        }

        @Override
        public final void onInactive() {
            this.loader.stopLoading();
        }

        /**
         * Clearing the owner and observer after removal means a later retarget does nothing until
         * both are set again.
         */
        @Override
        public final void removeObserver(ValueConsumer<? super D> observer) {
            super.removeObserver(observer);
            this.lifecycleOwner = null;
            this.callbackWrapper = null;
        }

        /**
         * A pending loader is reset and dropped only after the new value has been published.
         */
        @Override
        public final void setValue(D value) {
            super.setValue(value);
            Loader<D> pendingLoader = this.pendingLoader;
            if (pendingLoader != null) {
                pendingLoader.reset();
                this.pendingLoader = null;
            }
        }

        /**
         * Re-attaches the stored observer to the stored owner. super.removeObserver is used
         * because this class's own override would null both fields before observe could use them;
         * with either field null, nothing happens.
         */
        public final void retarget() {
            LifecycleOwner lifecycleOwner = this.lifecycleOwner;
            LoaderObserver<D> observer = this.callbackWrapper;
            if (lifecycleOwner != null && observer != null) {
                super.removeObserver(observer);
                observe(lifecycleOwner, observer);
            }
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder(64);
            sb.append("LoaderInfo{");
            sb.append(Integer.toHexString(System.identityHashCode(this)));
            sb.append(" #");
            sb.append(this.id);
            sb.append(" : ");
            ToastUtils.appendShortClassName(sb, this.loader);
            sb.append("}}");
            return sb.toString();
        }
    }

    public static final class LoaderViewModel extends ViewModel {
        /**
         * Both create methods return a new LoaderViewModel whatever class is requested, and the
         * CreationExtras are ignored.
         */
        public static final ViewModelProvider.Factory FACTORY = new ViewModelProvider.Factory() {
            @Override
            public final ViewModel create(Class cls, CreationExtras creationExtras) {
                return create(cls);
            }

            @Override
            public final <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) new LoaderViewModel();
            }
        };
        public final IntKeyedSparseArray<LoaderInfo> loaderInfos = new IntKeyedSparseArray<>();
        public boolean isCleared = false;

        /**
         * Runs the teardown steps for each record in index order, then empties the array in place.
         */
        @Override
        public final void onCleared() {
            IntKeyedSparseArray<LoaderInfo> loaderInfos = this.loaderInfos;
            int size = loaderInfos.size();
            for (int i = 0; i < size; i++) {
                LoaderInfo info = loaderInfos.valueAt(i);
                Loader loader = info.loader;
                loader.cancelLoad();
                loader.abandon();
                LoaderObserver<Object> observer = info.callbackWrapper;
                if (observer != null) {
                    // The overridden removeObserver also nulls callbackWrapper, which is why the
                    // observer is kept in a local for the steps that follow.
                    info.removeObserver(observer);
                    if (observer.hasDelivered) {
                        // Only callbacks that already received data are told of the reset.
                        observer.callback.onLoaderReset(observer.loader);
                    }
                }
                loader.unregisterListener(info);
                if (observer != null) {
                    boolean delivered = observer.hasDelivered;
                }
                loader.reset();
            }
            // Nulling each slot up to size releases the records before size is set to 0, and
            // gcNeeded is cleared because no removed entries remain to compact.
            int count = loaderInfos.size;
            Object[] values = loaderInfos.values;
            for (int index = 0; index < count; index++) {
                values[index] = null;
            }
            loaderInfos.size = 0;
            loaderInfos.gcNeeded = false;
        }
    }

    /**
     * Forwards each value to LoaderCallbacks.onLoadFinished with the loader it belongs to.
     */
    public static final class LoaderObserver<D> implements ValueConsumer<D> {
        public final LoaderManagers.LoaderCallbacks<D> callback;
        public boolean hasDelivered = false;
        public final Loader<D> loader;

        public LoaderObserver(Loader<D> loader, LoaderManagers.LoaderCallbacks<D> callback) {
            this.loader = loader;
            this.callback = callback;
        }

        @Override
        public final void accept(D data) {
            this.callback.onLoadFinished(this.loader, data);
            // The flag is set after the callback returns, so if onLoadFinished throws, the
            // delivery is not recorded.
            this.hasDelivered = true;
        }

        @Override
        public final String toString() {
            return this.callback.toString();
        }
    }
}
