package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * The FAQ page's state: the address its web view loads (urlData), and the error code of a page
 * address the server would not give (errorCodeData), on which the page closes.
 */
public final class FaqViewModel extends ViewModel {
    public final MutableLiveData<String> urlData = new MutableLiveData<>();
    public final MutableLiveData<Integer> errorCodeData = new MutableLiveData<>();
}
