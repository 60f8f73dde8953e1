/*
 * A mutable boolean holder; PersonalOfflineRunnable reads its flag at the moment it runs.
 */
package unnamed;

public final class PreDownloadBatchResult {
    public boolean flag;
}
