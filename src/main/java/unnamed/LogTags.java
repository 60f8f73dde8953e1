/*
 * Holds a log tag equal to the simple class name of TagOwner.
 */
package unnamed;

public final class LogTags {
    public static final String TAG = TagOwner.class.getSimpleName();
}
