package unnamed;

import androidx.lifecycle.LiveData;

public class PendingLiveData<T> extends LiveData<T> {
    public PendingLiveData() {}

    // Stores the value and schedules delivery on the main thread only if none is pending yet.
    public final void setLatest(T t) {
        boolean postTask;
        synchronized (mDataLock) {
            // When a post is already queued, only mPendingData is replaced. The queued runnable
            // delivers whichever value is latest when it runs.
            postTask = (this.mPendingData == LiveData.NOT_SET);
            this.mPendingData = t;
        }
        if (postTask) {
            TaskExecutors.getInstance().postToMainThread(this.mPostValueRunnable);
        }
    }

    public PendingLiveData(int i) {
        super(i);
    }
}
