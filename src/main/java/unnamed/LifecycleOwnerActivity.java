/*
 * A lifecycle owner that also exposes its back-press dispatcher.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;

import androidx.activity.OnBackPressedDispatcher;

public interface LifecycleOwnerActivity extends LifecycleOwner {
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
