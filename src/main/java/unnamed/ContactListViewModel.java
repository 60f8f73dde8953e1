/*
 * Android view model for a contact list screen. It holds a pending result pairing a flag with a
 * message list, a multi-select search helper, and the current filter and search key.
 */
package unnamed;

import androidx.lifecycle.AndroidViewModel;

import android.app.Application;

import java.util.List;

public final class ContactListViewModel extends AndroidViewModel {

    public final PendingLiveData<Pair2<Boolean, List<ChatMessage3>>> resultData = new PendingLiveData<>();

    public final MultiSelectSearch helper = new MultiSelectSearch();

    public SearchState filter;
    public String searchKey;

    public ContactListViewModel(Application application) {
        super(application);
    }
}
