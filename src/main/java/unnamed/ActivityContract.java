package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityContract<I, O> {
    public static final class ResultHolder<T> {
        public final T result;

        public ResultHolder(T t) {
            this.result = t;
        }
    }

    public abstract Intent createIntent(Context context, I i);

    public abstract O parseResult(int i, Intent intent);

    /**
     * Returns null unless overridden, meaning no result is available without launching.
     */
    public ResultHolder<O> getSynchronousResult(Context context, I i) {
        Intrinsics.checkNotNullParameter(context, "context");
        return null;
    }
}
