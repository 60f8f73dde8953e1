/*
 * Runs album server calls on background executors and reports through EventBus. Loading is handed
 * to LoadAlbumsTask. refreshAlbumLog fetches an album's operation log, turns each entry into an
 * AlbumLog with its Buddy looked up locally, and posts an AlbumLogEvent. sendAlbum removes the
 * album on the server and, if notify is set, sends an "album_del" message to the chat. It then
 * posts an AlbumEvent on success, or shows a failure toast on the host otherwise. host and model
 * are set from outside; sendAlbum's failure path needs host to be an AlbumListActivity.
 */
package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.album.AlbumListActivity;
import org.weldabex.api.Album;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;

public final class AlbumActionsImpl implements AlbumActions {
    public AlbumHost host;
    public AlbumListModel model;

    @Override
    public void loadAlbums(String targetUid, boolean isGroup) {
        // This runs on the high-priority pool instead of AsyncTask's default serial executor, so
        // it does not queue behind other tasks.
        new LoadAlbumsTask(this, isGroup, targetUid).executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
    }

    @Override
    public void refreshAlbumLog(final long albumId) {
        ThreadPools.defaultExecutor.execute(() -> {
            WebServerIF server = WebServerIF.getInstance(AppContext.getContext());
            LinkedHashMap<String, String> params = server.buildAuthParams();
            // Without auth params the refresh ends silently and no event is posted.
            if (params == null) {
                return;
            }
            JsonObject response = RetrofitUtil.execute("get_album_operation_log", RetrofitUtil.createBizApi(false).getAlbumOperationLog(params, albumId, 1, 2));
            // Any non-zero error number also drops the refresh without an event.
            if (JsonHelper.parseErrNo(response) != 0) {
                return;
            }
            JsonArray logArray = JsonUtils.getArray(JsonHelper.getBodyObject(response, "get_album_operation_log"), "album_log");
            ArrayList<AlbumLog> logs = new ArrayList<>();
            ChatDatabase database = ChatDatabase.getInstance(AppContext.getContext());
            // A missing log array leaves the list empty, and the event is still posted with no
            // entries.
            for (int i = 0; logArray != null && i < logArray.size(); i++) {
                JsonObject logJson = JsonUtils.getObject(i, logArray);
                AlbumLog log = new AlbumLog();
                log.uid = JsonUtils.getString(logJson, "modify_uid", null);
                // An entry without modify_type gets type 0.
                log.type = JsonUtils.getInt(0, logJson, "modify_type");
                log.timestamp = JsonUtils.getLong(logJson, "create_timestamp", 0L);
                // The lookup runs against the local database on this background thread, one query
                // per entry. buddy is whatever getBuddy returns for the uid.
                log.buddy = database.getBuddy(log.uid);
                logs.add(log);
            }
            AlbumLogEvent event = new AlbumLogEvent();
            event.type = 1;
            event.albumId = albumId;
            event.logs = logs;
            EventBus.getDefault().post(event);
        });
    }

    @Override
    public void sendAlbum(final Album album, final boolean isGroup, final String targetUid, final boolean notify) {
        ThreadPools.defaultExecutor.execute(() -> {
            LinkedHashMap<String, String> params = WebServerIF.getInstance(AppContext.getContext()).buildAuthParams();
            // Starting at -1 makes missing auth params count as a failure below.
            int errno = -1;
            if (params != null) {
                ApiService api = RetrofitUtil.createBizApi(false);
                errno = JsonHelper.parseErrNo(RetrofitUtil.execute("remove_album", api.removeAlbum(params, album.albumId)));
                // The chat message goes out only after a successful removal. Its own result is not
                // checked, so a failed notification still reports success.
                if (errno == 0 && notify) {
                    JsonObject content = new JsonObject();
                    content.addProperty("album_id", album.albumId);
                    content.addProperty("title", album.name);
                    RetrofitUtil.execute(isGroup ? "send_album_message_group" : "send_album_message_buddy", isGroup
                            ? api.sendAlbumMessageGroup(params, targetUid, "album_del", content.toString(), new ArrayList<>())
                            : api.sendAlbumMessageBuddy(params, targetUid, "album_del", content.toString()));
                }
            }
            // Success is judged by the removal alone. The event carries type 3 and the album id.
            if (errno == 0) {
                AlbumEvent event = new AlbumEvent();
                event.type = 3;
                event.albumId = album.albumId;
                EventBus.getDefault().post(event);
            } else {
                // The cast requires host to be an AlbumListActivity. The dialog and toast are
                // moved to the main thread because this block runs on the executor.
                AlbumListActivity activity = (AlbumListActivity) host;
                activity.runOnUiThread(() -> {
                    activity.progress.dismissWaitDialog();
                    ToastUtils.showToast(activity, R.string.operation_failed);
                });
            }
        });
    }
}
