package unnamed;

import android.os.AsyncTask;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.weldabex.api.AppPreferences;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Moment;
import org.weldabex.api.WFile;
import org.weldabex.api.WebServerIF;

/**
 * Sends an edited moment that the server already has (serverId set) with update_moment: its text,
 * tag, place, share range and files. Like AddMomentTask it stores the outcome (kind 0 sent, 2
 * failed) and posts a TimelineStateEvent; the moment then stops counting as being updated.
 */
public final class SyncMomentTask extends AsyncTask<Void, Void, Integer> {
    public final TimelineStatusController controller;
    public final Moment moment;
    public final List pendingLocalIds;

    public SyncMomentTask(TimelineStatusController controller, Moment moment, List pendingLocalIds) {
        this.controller = controller;
        this.moment = moment;
        this.pendingLocalIds = pendingLocalIds;
    }

    @Override
    public final Integer doInBackground(Void[] voids) {
        WebServerIF serverApi = WebServerIF.getInstance2(AppContext.get());
        LinkedHashMap<String, String> authParams = serverApi.buildAuthParams();
        if (authParams == null) {
            return -1;
        }
        Moment source = this.moment;
        JsonArray multimedia = new JsonArray();
        if (source.photos != null) {
            for (WFile file : source.photos) {
                JsonObject media = new JsonObject();
                media.addProperty("multimedia_content_type", file.extension);
                media.addProperty("multimedia_content_path", file.fileId);
                media.addProperty("multimedia_thumbnail_path", file.thumbFileId);
                media.addProperty("duration", file.duration);
                multimedia.add(media);
            }
        }
        ArrayList<String> shareRange = new ArrayList<>();
        // As in AddMomentTask, the ids go only with permission "1".
        if (source.allowedBuddyIds != null && "1".equals(source.permission)) {
            shareRange.addAll(source.allowedBuddyIds);
        }
        JsonObject response = RetrofitUtil.execute("update_moment", RetrofitUtil.createBizApi(false)
                .updateMoment(authParams, source.serverId, source.scope, source.text, source.latitude,
                        source.longitude, source.location, shareRange, multimedia.toString()));
        int errNo = JsonHelper.parseErrNo(response);
        ChatDatabase chatDatabase = serverApi.accountManager;
        // The moment may be stored again only once it no longer counts as being updated.
        AppPreferences.clearMomentUpdating(source.serverId);
        if (errNo == 0) {
            JsonObject momentJson = JsonUtils.getObject(JsonHelper.getBodyObject(response, "update_moment"), "moment");
            if (momentJson != null) {
                Moment parsed = JsonHelper.parseMoment(momentJson, null);
                parsed.photos = source.photos;
                parsed.localId = source.localId;
                parsed.kind = 0;
                chatDatabase.storeMoment(parsed);
            } else {
                source.kind = 0;
                chatDatabase.storeMoment(source);
            }
        } else {
            source.kind = 2;
            chatDatabase.storeMoment(source);
        }
        ChatDatabase.notifyChange2("moment", null);
        return errNo;
    }

    @Override
    public final void onPostExecute(Integer result) {
        // The pending key of a sync task is -localId. The edit screen marks the moment as being
        // updated on the UI thread once it is sent, so that mark is cleared here again.
        this.pendingLocalIds.remove(Long.valueOf(-this.moment.localId));
        AppPreferences.clearMomentUpdating(this.moment.serverId);
        TimelineStateEvent event = new TimelineStateEvent();
        event.isCreate = false;
        event.localId = this.moment.localId;
        event.state = result == 0 ? 4 : 5;
        event.resultCode = result;
        EventBus.getDefault().post(event);
    }
}
