/*
 * Deletes the chat message, album and AI chat cache folders, calls clearWordFilters, zeroes the NG
 * word timestamp and calls updateNgWords only when use_ngword_flag is true (false if unset).
 * Posting what 1 comes last, so the chat-media size the activity then re-reads reflects the
 * deletions.
 */
package org.garrorio.wowtalkbiz.me;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.WebServerIF;

import unnamed.FileUtils;

public final class ClearAllCacheTask implements Runnable{
    public final ClearCacheActivity activity;

    public ClearAllCacheTask(ClearCacheActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        FileUtils.deleteDirectory(FileUtils.getChatMessageCacheDir());
        FileUtils.deleteDirectory(FileUtils.getAlbumCacheDir());
        FileUtils.deleteDirectory(FileUtils.getAiChatDir());
        ChatDatabase.getInstance(activity).clearWordFilters();
        AppPreferences appPref = AppPreferences.getInstance(activity);
        appPref.setNgwordTimestamp(0L);
        if (AppPreferences.defaultPrefs.getBoolean("use_ngword_flag", false))
            WebServerIF.getInstance2(activity).updateNgWords();
        activity.handler.sendEmptyMessage(1);
    }
}
