/*
 * Turns every onTextChanged into a call to one no-argument callback; the before and after hooks do
 * nothing, and no details of the change are passed on.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public final class SimpleTextWatcher implements TextWatcher {
    public final TextChangeCallback callback;

    public SimpleTextWatcher(TextChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null callback leaves the watcher inert instead of failing.
        if (callback != null) {
            callback.onChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
