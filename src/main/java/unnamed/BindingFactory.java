package unnamed;

import androidx.databinding.ViewDataBinding;

import java.lang.ref.ReferenceQueue;

/**
 * Creates the listener holder for one local field of a binding.
 */
public interface BindingFactory {

    /**
     * Bindings enqueued on referenceQueue are typed as ViewDataBinding.
     */
    BindingListenerHolder create(ViewDataBinding binder, int localFieldCount, ReferenceQueue<ViewDataBinding> referenceQueue);

}
