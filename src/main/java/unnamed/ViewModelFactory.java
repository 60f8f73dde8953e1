/*
 * Supplies a new ChatDatabase, an inner class of the held ViewModelStoreHolder, each time a result
 * is requested, built from the stored StorageManager and SupertypeLoopChecker.
 */
package unnamed;

public final class ViewModelFactory implements ResultSupplier {
    public final ViewModelStoreHolder viewModelStore;
    public final StorageManager savedState;
    public final SupertypeLoopChecker owner;

    public ViewModelFactory(ViewModelStoreHolder viewModelStoreHolder, StorageManager storageManager, SupertypeLoopChecker supertypeLoopChecker) {
        this.viewModelStore = viewModelStoreHolder;
        this.savedState = storageManager;
        this.owner = supertypeLoopChecker;
    }

    @Override
    public final Object getResult() {
        SupertypeLoopChecker supertypeLoopChecker = this.owner;
        ViewModelStoreHolder viewModelStoreHolder = this.viewModelStore;
        // The qualified inner creation ties each new instance to this holder, and every call
        // returns a separate object.
        return viewModelStoreHolder.new ChatDatabase(this.savedState, supertypeLoopChecker);
    }
}
