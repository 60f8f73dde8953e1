/*
 * Holds a log tag computed once, at class initialization, by Logger.tagWithPrefix from
 * "WorkConstraintsTracker".
 */
package unnamed;

public final class WorkConstraintsTrackerTags {
	public static final String TAG;

	static {
		String tag = Logger.tagWithPrefix("WorkConstraintsTracker");
		TAG = tag;
	}
}
