/*
 * Blanks path_multimedia on every chatmessage row with msgtype u, then deletes the transfer file
 * cache and the document caches, and posts what 2 so the document size is re-read.
 */
package org.garrorio.wowtalkbiz.me;

import android.content.ContentValues;

import org.weldabex.api.ChatDatabase;

import unnamed.FileUtils;

public final class ClearMessageFileTask implements Runnable{
    public final ClearCacheActivity activity;

    public ClearMessageFileTask(ClearCacheActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        ChatDatabase chatDb = ChatDatabase.getInstance(activity);
        // If the database is unavailable or the update throws, the files are still deleted and
        // message 2 is still posted.
        if (!chatDb.isDbUnavailable()) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("path_multimedia", "");
                chatDb.database.update("chatmessage", cv, "msgtype=?", new String[]{"u"});
            } catch (Exception e1) {
            }
        }
        FileUtils.deleteDirectory(FileUtils.getTransferFileCacheDir());
        FileUtils.clearDocumentCaches();
        activity.handler.sendEmptyMessage(2);
    }
}
