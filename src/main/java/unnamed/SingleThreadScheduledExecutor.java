/*
 * Scheduled thread pool whose shared instance, held in SingletonHolder, has one core thread and
 * silently discards rejected tasks.
 */
package unnamed;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;

public final class SingleThreadScheduledExecutor extends ScheduledThreadPoolExecutor {
    public static final int IDLE_FLAG;

    static {
        IDLE_FLAG = 0;
    }

    public SingleThreadScheduledExecutor(int i, RejectedExecutionHandler rejectedExecutionHandler) {
        super(i, rejectedExecutionHandler);
    }

    public static final class SingletonHolder {
        /**
         * Created when SingletonHolder is first accessed, so the pool exists only once the
         * instance is requested.
         */
        public static final SingleThreadScheduledExecutor INSTANCE = new SingleThreadScheduledExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
    }
}
