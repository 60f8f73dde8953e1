package unnamed;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

public final class AppViewModel4 extends AndroidViewModel {

    public static final String TAG = vD0.a.b(AppViewModel4.class).c();

    public final gI helper = new gI();
    public final MutableLiveData<Boolean> busy = new MutableLiveData<>();
    /**
     * Each *Live field refers to the same object as its backing field, so a value posted through
     * either one is seen through both.
     */
    public final MutableLiveData<Boolean> busyLive = this.busy;
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessageLive = this.errorMessage;
    public final MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    public final MutableLiveData errorCodeLive = this.errorCode;
    public final wM0 events = EnumEntriesFactory.a(0, 7, null);
    public final wM0 eventsLive = this.events;

    public AppViewModel4(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

}
