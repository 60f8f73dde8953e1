package unnamed;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * View model of the app language screen: whether the chosen language is being reported, the
 * reported (auto, language) pair and the error text of a failed report. The screen observes the
 * same three values as updateViewState, actionCallback and loginState.
 */
public final class LanguageState extends AndroidViewModel {
    public final Context context;
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<Pair2<Boolean, String>> result = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<Boolean> updateViewState = loading;
    public final MutableLiveData<Pair2<Boolean, String>> actionCallback = result;
    public final MutableLiveData<String> loginState = errorMessage;

    public LanguageState(Application application) {
        super(application);
        this.context = application;
    }
}
