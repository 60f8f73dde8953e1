package unnamed;

import androidx.lifecycle.MutableLiveData;

public class PendingLiveData<T> extends MutableLiveData<T> {
    public PendingLiveData() {}

    // Stores the value and schedules delivery on the main thread only if none is pending yet;
    // a value set while a delivery is queued replaces the queued one (LiveData.postValue).
    public final void setLatest(T t) {
        postValue(t);
    }

    public PendingLiveData(T value) {
        super(value);
    }
}
