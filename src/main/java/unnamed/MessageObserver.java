/*
 * Provides one content observer on the main thread looper, created by the nested holder class when
 * it is first used.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

public final class MessageObserver extends ContentObserver{

    public MessageObserver(Handler handler) {
        super(handler);
    }

    public static final class InstanceHolder {
        public static final MessageObserver INSTANCE = new MessageObserver(new Handler(Looper.getMainLooper()));
    }

    public static final int DEFAULT_VALUE = 0;

}
