/*
 * Holds state for a screen in an AndroidViewModel. The fields are an EasRepository, LiveData for a
 * busy flag, an error message and an error code, and a shared flow of event triples; no method
 * here writes to them.
 */
package unnamed;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.Triple;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import android.app.Application;

public final class AppViewModel4 extends AndroidViewModel {

    /**
     * Uses the simple class name, obtained through Kotlin reflection, as a log tag.
     */
    public static final String TAG = Reflection.getOrCreateKotlinClass(AppViewModel4.class).getSimpleName();

    public final EasRepository helper = new EasRepository();
    public final MutableLiveData<Boolean> busy = new MutableLiveData<>();
    /**
     * busyLive is the same object as busy, not a separate read-only view; errorMessageLive,
     * errorCodeLive and eventsLive alias their fields the same way.
     */
    public final MutableLiveData<Boolean> busyLive = this.busy;
    public final MutableLiveData<String> errorMessage = new MutableLiveData<>();
    public final MutableLiveData<String> errorMessageLive = this.errorMessage;
    public final MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    public final MutableLiveData errorCodeLive = this.errorCode;
    /**
     * With no replay, collectors that subscribe later miss earlier events; up to 7 events are
     * buffered for slow collectors, after which emit suspends instead of dropping anything.
     */
    public final MutableSharedFlow<Triple<Object, String, String>> events = SharedFlowKt.MutableSharedFlow(0, 7, BufferOverflow.SUSPEND);
    public final MutableSharedFlow<Triple<Object, String, String>> eventsLive = this.events;

    public AppViewModel4(Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");
    }

}
