package unnamed;

import androidx.lifecycle.AndroidViewModel;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

public final class AppViewModel4 extends AndroidViewModel {

    public static final String TAG = vD0.a.b(AppViewModel4.class).c();

    public final gI helper = new gI();
    public final Al0<Boolean> busy = new Al0<>();
    /**
     * Each *Live field refers to the same object as its backing field, so a value posted through
     * either one is seen through both.
     */
    public final Al0<Boolean> busyLive = this.busy;
    public final Al0<String> errorMessage = new Al0<>();
    public final Al0<String> errorMessageLive = this.errorMessage;
    public final Al0<Integer> errorCode = new Al0<>();
    public final Al0 errorCodeLive = this.errorCode;
    public final wM0 events = EnumEntriesFactory.a(0, 7, null);
    public final wM0 eventsLive = this.events;

    public AppViewModel4(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

}
