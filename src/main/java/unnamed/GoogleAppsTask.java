/*
 * Base for background Google Calendar and Drive jobs. Subclasses implement run, and doInBackground
 * calls it off the main thread. The services, the calendarItems cache and the finishOnResult flag
 * are read from the activity once, when the task is built. On success onPostExecute refreshes the
 * activity's adapter, and a plain IOException is kept so its message can be logged on the main
 * thread.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.drive.Drive;

import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;

import java.io.IOException;

public abstract class GoogleAppsTask extends AsyncTask<Void, Void, Boolean> {
    public final GoogleAppsBaseActivity activity;
    public final Calendar calendarService;
    public final Drive driveService;
    public final GoogleItemCache itemCache;
    public final boolean todayOnly;
    public int status;
    public IOException error;

    public GoogleAppsTask(GoogleAppsBaseActivity activity) {
        this.activity = activity;
        this.calendarService = activity.calendarService;
        this.driveService = activity.driveService;
        this.itemCache = activity.calendarItems;
        this.todayOnly = activity.finishOnResult;
    }

    public abstract void run() throws IOException;

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            run();
            return true;
        } catch (UserRecoverableAuthIOException e) {
            activity.startActivityForResult(e.getIntent(), 1);
        } catch (IOException e) {
            // Only IOException is caught here. Runtime exceptions from run are not caught.
            error = e;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        if (done) {
            activity.refreshAdapter();
        } else if (error != null) {
            activity.logInfo(error.getMessage());
        }
    }
}
