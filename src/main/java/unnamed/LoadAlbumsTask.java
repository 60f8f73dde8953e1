/*
 * Loads the album list for a user on a background thread, then updates the album screen on the
 * main thread. doInBackground builds authentication parameters, calls the get_album_list API, and
 * parses each album with its recent log entries and cover photo. It then resolves every creator
 * and modifier uid to a Buddy from the local chat database in one lookup. The result travels to
 * onPostExecute as a Pair of error code and album list. The list is null unless the code is 0, and
 * -1 means no authentication parameters were available.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import android.os.AsyncTask;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import org.weldabex.api.Album;
import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WFile;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.garrorio.wowtalkbiz.widget.swipe_refresh.SwipeRefreshLayout;

public final class LoadAlbumsTask extends AsyncTask {
    public final AlbumActionsImpl owner;
    /**
     * Sent to the server as 1 when true and 0 when false.
     */
    public final boolean includeShared;
    public final String targetUid;

    public LoadAlbumsTask(AlbumActionsImpl albumActions, boolean z, String str) {
        this.owner = albumActions;
        this.includeShared = z;
        this.targetUid = str;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        // Dereferences model so that a null model throws before any network work starts.
        this.owner.model.getClass();
        WebServerIF requestContext = WebServerIF.getInstance(AppContext.getContext());
        LinkedHashMap params = requestContext.buildAuthParams();
        Pair pair;
        if (params == null) {
            // Missing authentication parameters skip the request; onPostExecute then shows the
            // generic network-error toast for -1.
            pair = new Pair<>(-1, null);
        } else {
            JsonObject response = RetrofitUtil.execute("get_album_list", RetrofitUtil.createBizApi(false).getAlbumList(params, this.targetUid, includeShared ? 1 : 0, 0));
            int errorCode = JsonHelper.parseErrNo(response);
            if (errorCode == 0) {
                JsonArray albumArray = JsonHelper.getBodyArray(response, "get_album_list");
                int size = albumArray.size();
                ArrayList list = new ArrayList<>();
                // UIDs of creators and modifiers, resolved to buddies afterwards
                HashSet uids = new HashSet<>();
                for (int i = 0; i < size; i++) {
                    JsonObject albumJson = JsonUtils.getObject(i, albumArray);
                    Album album = new Album();
                    album.albumId = JsonUtils.getLong(albumJson, "album_id", 0L);
                    JsonUtils.getInt(0, albumJson, "is_group");
                    album.createTime = JsonUtils.getLong(albumJson, "create_timestamp", 0L);
                    // A missing creator_uid adds null to the set, and that album's owner then
                    // stays null.
                    uids.add(album.creatorUid = JsonUtils.getString(albumJson, "creator_uid", null));
                    album.count = JsonUtils.getInt(0, albumJson, "photo_total");
                    album.name = JsonUtils.getString(albumJson, "album_name", null);
                    JsonArray logArray = JsonUtils.getArray(albumJson, "album_log");
                    if (logArray != null) {
                        if (!logArray.isEmpty()) {
                            // Only the two most recent log entries are kept
                            for (int j = 0; j < logArray.size() && j < 2; j++) {
                                JsonObject logJson = JsonUtils.getObject(j, logArray);
                                AlbumLog log = new AlbumLog();
                                uids.add(log.uid = JsonUtils.getString(logJson, "modify_uid", null));
                                log.type = JsonUtils.getInt(0, logJson, "modify_type");
                                log.timestamp = JsonUtils.getLong(logJson, "create_timestamp", 0L);
                                album.logs.add(log);
                            }
                        }
                    }
                    JsonArray photoArray = JsonUtils.getArray(albumJson, "photo");
                    if (photoArray != null && !photoArray.isEmpty()) {
                        // Only the first photo is kept, as the album's cover.
                        JsonObject photoJson = JsonUtils.getObject(0, photoArray);
                        WFile file = new WFile();
                        file.createdTime = album.albumId;
                        file.fileSize = JsonUtils.getLong(photoJson, "photo_id", 0L);
                        file.title = JsonUtils.getString(photoJson, "original_photo_name", null);
                        file.fileId = JsonUtils.getString(photoJson, "s3_photo_name", null);
                        file.thumbFileId = JsonUtils.getString(photoJson, "s3_thumbnail_name", null);
                        file.setExtension(JsonUtils.getString(photoJson, "photo_ext", ""));
                        FileUtils.CacheType category = FileUtils.CacheType.ALBUM;
                        // The original and thumbnail paths use the same extension but different
                        // file ids, under the ALBUM cache category.
                        file.localPath = FileUtils.buildFilePath(category, false, file.fileId, file.extension);
                        file.localThumbnailPath = FileUtils.buildFilePath(category, true, file.thumbFileId, file.extension);
                        album.files.add(file);
                    }
                    list.add(album);
                }
                ArrayList uidList = new ArrayList<>();
                uidList.addAll(uids);
                ChatDatabase database = requestContext.database;
                database.getClass();
                // A single database query resolves every collected uid.
                HashMap<String, Buddy> buddies = database.getBuddiesByIds(new HashSet<>(uidList), false);
                for (Album album : (ArrayList<Album>) list) {
                    // A uid that has no stored buddy leaves the owner or log buddy null.
                    album.owner = buddies.get(album.creatorUid);
                    for (AlbumLog log : album.logs) {
                        log.buddy = buddies.get(log.uid);
                    }
                }
                pair = new Pair<>(errorCode, list);
            } else {
                pair = new Pair<>(errorCode, null);
            }
        }
        return pair;
    }

    @Override
    public final void onPostExecute(Object result) {
        Pair pair = (Pair) result;
        super.onPostExecute(pair);
        AlbumActionsImpl albumActions = this.owner;
        Object obj = pair.first;
        Object obj2 = pair.second;
        AlbumHost albumHost = albumActions.host;
        Integer num = (Integer) obj;
        List list = (List) obj2;
        AlbumListActivity albumListActivity = (AlbumListActivity) albumHost;
        // The refresh indicator stops whatever the result code is.
        albumListActivity.isLoading = true;
        SwipeRefreshLayout refreshLayout = albumListActivity.refreshLayout;
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // On success, an empty or null list leaves the adapter's current contents unchanged.
        if (num == 0) {
            if (list != null && list.size() != 0) {
                albumListActivity.adapter.setList(list);
                return;
            }
            return;
        }
        // A code of 500 shows a no-permission toast and closes the screen; every other non-zero
        // code, including -1, shows the network-error toast.
        if (num != 500) {
            String string = albumListActivity.getString(R.string.task_management_network_error);
            ToastUtils.showIconToast(albumListActivity, DrawableResourceIds.icon_28_warning, string, false);
        } else {
            ToastUtils.showToast(albumListActivity, R.string.operation_no_permission);
            albumListActivity.finish();
        }
    }
}
