/*
 * Searches Google Drive for a GoogleAppsBaseActivity: run builds a query from the optional folder
 * id and keyword, lists matching files with a fixed field set, then swaps the results into the
 * activity's drive items under that map's lock.
 */
package unnamed;

import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import org.garrorio.wowtalkbiz.cooperation.googleapps.GoogleAppsBaseActivity;

import java.io.IOException;

public final class KeywordSearchTask extends GoogleAppsTask {
    public final String folderId;
    public final String keyword;

    public KeywordSearchTask(GoogleAppsBaseActivity activity, String folderId, String keyword) {
        super(activity);
        this.folderId = folderId;
        this.keyword = keyword;
    }

    @Override
    public void run() throws IOException {
        // Trashed files are always excluded; each non-null filter appends one more and-clause.
        StringBuilder query = new StringBuilder("trashed = false");
        if (folderId != null) {
            query.append(" and '").append(folderId.replace("'", "\\'")).append("' in parents");
        }
        if (keyword != null) {
            // For the keyword O'Neil the clause becomes name contains 'O\'Neil', keeping the quote
            // inside the literal.
            query.append(" and name contains '").append(keyword.replace("'", "\\'")).append("'");
        }
        FileList files = driveService.files().list().setQ(query.toString())
                .setFields("files(id,name,mimeType,size,modifiedTime,webViewLink)").execute();
        synchronized (activity.driveItems.itemsById) {
            // Each search or folder listing replaces the files of the one before.
            activity.driveItems.itemsById.clear();
            // A result with no files list leaves the map empty instead of failing.
            if (files.getFiles() != null) {
                for (File file : files.getFiles()) {
                    activity.driveItems.addFile(file);
                }
            }
        }
    }
}
