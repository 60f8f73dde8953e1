/*
 * A continuation run when app settings arrive. With null settings it logs a warning and completes
 * with null, and unsentReportsHandled is left untouched. Otherwise it logs app exceptions, sends
 * cached reports on the given executor, and then completes unsentReportsHandled.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

public final class SendCachedReportsContinuation implements SuccessContinuation {
    public final SendReportsTask task;
    public final Executor executor;

    public SendCachedReportsContinuation(SendReportsTask task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }

    @Override
    public final Task then(Object obj) throws Exception {
        AppSettings appSettings = (AppSettings) obj;
        SendReportsTask task = this.task;
        if (appSettings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
            return Tasks.forResult(null);
        }
        ReportController.logAppExceptions(task.callback.outer);
        task.callback.outer.reportingCoordinator.sendReports(null, this.executor);
        // This is completed only after sending has been started, so anything waiting on it runs
        // afterwards.
        task.callback.outer.unsentReportsHandled.trySetResult(null);
        return Tasks.forResult(null);
    }
}
