package unnamed;

/** Hands a stamp pack download's progress to the listeners of its task, on the thread it is posted to. */
public final class IntTaskRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public IntTaskRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        for (Object listener : ((StampPackDownloadTask) this.target).listeners) {
            ((StampDownloadListener) listener).onProgress(this.value);
        }
    }
}
