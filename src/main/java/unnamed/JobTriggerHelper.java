/*
 * Static helper that adds a content-URI trigger to a JobInfo builder.
 */
package unnamed;

import android.app.job.JobInfo;

public final class JobTriggerHelper {

    public static void addTrigger(JobInfo.Builder builder, JobInfo.TriggerContentUri trigger) {
        builder.addTriggerContentUri(trigger);
    }
}
