/*
 * Callbacks of a stamp pack download: progress as it goes, then completion with a size or failure
 * with an error text.
 */
package unnamed;

public interface StampDownloadListener {
    void onProgress(int progress);

    void onComplete(long size);

    void onFailure(String error);
}
