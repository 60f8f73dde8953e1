/*
 * Sends a new moment to the server in the background, stores the result in the local database and
 * announces the outcome on the EventBus. doInBackground picks the survey request or the plain
 * request by source.isSurvey(). It flattens the attached files into parallel lists, sends them
 * with the auth params, and on success copies the server's expiry and save times onto matching
 * local files. When a request fails it stores the moment anyway with kind 2. The code it returns
 * drives onPostExecute, which posts a TimelineStateEvent and, on failure, drops the moment's local
 * id from the shared pending list.
 */
package unnamed;

import com.google.gson.JsonArray;
import org.greenrobot.eventbus.EventBus;

import com.google.gson.JsonObject;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.weldabex.api.Buddy;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.Moment;
import org.weldabex.api.WFile;
import org.weldabex.api.WebServerIF;

public final class AddMomentTask extends AsyncTask<Void, Void, Integer> {
    public final TimelineStatusController controller;
    public final Moment moment;
    /**
     * Raw list of local ids shared with the caller; onPostExecute removes this moment's id from it
     * when the upload did not succeed.
     */
    public final List pendingLocalIds;

    public AddMomentTask(TimelineStatusController timelineStatusController, Moment moment, List list) {
        this.controller = timelineStatusController;
        this.moment = moment;
        this.pendingLocalIds = list;
    }

    @Override // android.os.AsyncTask
    public final Integer doInBackground(Void[] voidArr) {
        int i;
        WebServerIF serverApi = WebServerIF.getInstance2(AppContext.get());
        Moment source = this.moment;
        boolean isSurvey = source.isSurvey();
        ChatDatabase chatDatabase = serverApi.accountManager;
        // Both branches build the same media and permission lists but call different endpoints;
        // only the survey request also carries options and the top, deleted and fixed 1 flags.
        if (isSurvey) {
            LinkedHashMap authParams = serverApi.buildAuthParams();
            if (authParams != null) {
                // Counted before the request and later used as the bound when matching server
                // media back to local files.
                int size = source.photos.size();
                ArrayList<String> multimedia_content_types = new ArrayList<>();
                ArrayList<String> multimedia_contents = new ArrayList<>();
                ArrayList<String> multimedia_previews = new ArrayList<>();
                ArrayList<Integer> multimedia_durations = new ArrayList<>();
                ArrayList<String> multimedia_positions = new ArrayList<>();
                ArrayList<String> multimedia_rotations = new ArrayList<>();
                ArrayList<WFile> photos = source.photos;
                // Each file adds one entry to all six lists at the same index, so the lists stay
                // aligned per file; with no files all six are sent empty.
                if (photos != null && !photos.isEmpty()) {
                    int index = 0;
                    while (index < source.photos.size()) {
                        WFile wFile = source.photos.get(index);
                        multimedia_content_types.add(wFile.extension);
                        multimedia_contents.add(wFile.fileId);
                        multimedia_previews.add(wFile.thumbFileId);
                        multimedia_durations.add(wFile.duration);
                        multimedia_positions.add(wFile.title);
                        multimedia_rotations.add(wFile.description);
                        index++;
                    }
                }
                ArrayList<String> permission_uids = new ArrayList<>();
                // Buddy ids are sent only when permission is exactly "1" and the id list is
                // non-empty; otherwise an empty list goes out.
                if (source.allowedBuddyIds != null && "1".equals(source.permission) && !source.allowedBuddyIds.isEmpty()) {
                    permission_uids.addAll(source.allowedBuddyIds);
                }
                ArrayList<String> survey_options = new ArrayList<>();
                // Only the option texts are sent, in the moment's own order.
                for (int optionIndex = 0; optionIndex < source.surveyOptions.size(); optionIndex++) {
                    survey_options.add(source.surveyOptions.get(optionIndex).text);
                }
                JsonObject response = RetrofitUtil.execute("add_moment_survey",
                        RetrofitUtil.createBizApi(false)
                        .createSurvey(authParams, source.text, source.latitude, source.longitude, source.location,
                        source.expireTime, source.isTop ? 1 : 0, source.isDeleted ? 1 : 0, 1, source.visibility,
                        permission_uids, survey_options, multimedia_content_types, multimedia_contents,
                        multimedia_previews, multimedia_durations, multimedia_positions, multimedia_rotations));
                int errNo = JsonHelper.parseErrNo(response);
                if (errNo == 0) {
                    JsonObject bodyObject = JsonHelper.getBodyObject(response, "add_moment_survey");
                    if (bodyObject != null) {
                        JsonObject momentJson = JsonUtils.getObject(bodyObject, "moment");
                        if (momentJson != null) {
                            Moment parsedMoment = JsonHelper.parseMoment(momentJson, null);
                            // The parsed server moment takes the local photo list, localId and
                            // isDeleted and is set to kind 0, so the stored row stays tied to the
                            // local entry. Because the same list object is assigned, the expiry
                            // updates below also reach parsedMoment's files.
                            parsedMoment.photos = source.photos;
                            parsedMoment.localId = source.localId;
                            parsedMoment.kind = 0;
                            parsedMoment.isDeleted = source.isDeleted;
                            JsonArray multimediaArray = JsonUtils.getArray(bodyObject, "multimedia");
                            if (multimediaArray != null) {
                                for (int itemIndex = 0; itemIndex < multimediaArray.size(); itemIndex++) {
                                    JsonObject multimediaItem = JsonUtils.getObjectAt(itemIndex, multimediaArray);
                                    // Server times are in seconds and scaled to milliseconds; a
                                    // missing field stays 0, e.g. 120 becomes 120000.
                                    long expirationTime = JsonUtils.getLong(multimediaItem, "multimedia_expiration_timestamp", 0L) * 1000L;
                                    long timestamp = JsonUtils.getLong(multimediaItem, "multimedia_timestamp", 0L) * 1000L;
                                    String contentPath = JsonUtils.getString(multimediaItem, "multimedia_content_path", (String) null);
                                    // Matches a server item to the first local file whose fileId
                                    // equals its content path; a null or unknown path leaves every
                                    // file unchanged.
                                    for (int fileIndex = 0; fileIndex < size; fileIndex++) {
                                        WFile wFile2 = source.photos.get(fileIndex);
                                        if (wFile2.fileId.equals(contentPath)) {
                                            wFile2.expireTime = expirationTime;
                                            wFile2.savedAt = timestamp;
                                            break;
                                        }
                                    }
                                }
                            }
                            chatDatabase.storeMoment(parsedMoment);
                            ChatDatabase.notifyChange2("moment", (String) null);
                        } else {
                            // The body has no moment object, so the local moment is stored as kind
                            // 2, like the other failure paths.
                            source.kind = 2;
                            chatDatabase.storeMoment(source);
                            ChatDatabase.notifyChange2("moment", (String) null);
                        }
                    } else {
                        Logger2.error("WeldaBexWebServerIF", "#addMomentForSurvey, the server data is error: " + response.toString());
                        source.kind = 2;
                        chatDatabase.storeMoment(source);
                        ChatDatabase.notifyChange2("moment", (String) null);
                        // Turns a server success into a non-zero result, so onPostExecute reports
                        // failure for a response without a body.
                        errNo = -405;
                    }
                } else {
                    // Server returned an error: the local moment is kept with kind 2 and the
                    // server's error number is returned unchanged.
                    source.kind = 2;
                    chatDatabase.storeMoment(source);
                    ChatDatabase.notifyChange2("moment", (String) null);
                }
                return Integer.valueOf(errNo);
            }
        } else {
            LinkedHashMap authParams2 = serverApi.buildAuthParams();
            if (authParams2 != null) {
                int size2 = source.photos.size();
                ArrayList<String> multimedia_content_types2 = new ArrayList<>();
                ArrayList<String> multimedia_contents2 = new ArrayList<>();
                ArrayList<String> multimedia_previews2 = new ArrayList<>();
                ArrayList<Integer> multimedia_durations2 = new ArrayList<>();
                ArrayList<String> multimedia_positions2 = new ArrayList<>();
                ArrayList<String> multimedia_rotations2 = new ArrayList<>();
                ArrayList<WFile> photos2 = source.photos;
                if (photos2 != null && !photos2.isEmpty()) {
                    int index2 = 0;
                    while (index2 < source.photos.size()) {
                        WFile wFile3 = source.photos.get(index2);
                        multimedia_content_types2.add(wFile3.extension);
                        multimedia_contents2.add(wFile3.fileId);
                        multimedia_previews2.add(wFile3.thumbFileId);
                        multimedia_durations2.add(wFile3.duration);
                        multimedia_positions2.add(wFile3.title);
                        multimedia_rotations2.add(wFile3.description);
                        index2++;
                    }
                }
                ArrayList<String> permission_uids2 = new ArrayList<>();
                if (source.allowedBuddyIds != null && "1".equals(source.permission) && !source.allowedBuddyIds.isEmpty()) {
                    permission_uids2.addAll(source.allowedBuddyIds);
                }
                JsonObject response2 = RetrofitUtil.execute("add_moment",
                        RetrofitUtil.createBizApi(false)
                        .addMoment(authParams2, source.scope, source.text, source.latitude, source.longitude,
                        source.location, source.expireTime, permission_uids2, multimedia_content_types2,
                        multimedia_contents2, multimedia_previews2, multimedia_durations2, multimedia_positions2,
                        multimedia_rotations2));
                int errNo2 = JsonHelper.parseErrNo(response2);
                JsonObject bodyObject2 = JsonHelper.getBodyObject(response2, "add_moment");
                // Defaults to -1 when the body or field is missing; the id is written to the
                // moment before the outcome is known.
                long serverId = JsonUtils.getLong(bodyObject2, "moment_id", -1L);
                source.serverId = serverId;
                // Either a non-zero error or a missing moment_id marks the moment as kind 2.
                if (errNo2 != 0 || -1 == serverId) {
                    source.kind = 2;
                } else {
                    // Server time is in seconds, falling back to the device clock in seconds.
                    // createTime stays in seconds while updateTime is in milliseconds, e.g. 1000
                    // gives updateTime 1000000.
                    long createTime = JsonUtils.getLong(bodyObject2, "timestamp", new Date().getTime() / 1000);
                    source.createTime = createTime;
                    source.updateTime = createTime * 1000;
                    if (source.author == null) {
                        source.author = new Buddy();
                    }
                    // The author becomes the signed-in user, read from the "uid" entry of the auth
                    // params.
                    source.author.userId = (String) authParams2.get("uid");
                    source.isLocked = false;
                    source.kind = 0;
                    JsonArray multimediaArray2 = JsonUtils.getArray(bodyObject2, "multimedia");
                    if (multimediaArray2 != null) {
                        for (int itemIndex2 = 0; itemIndex2 < multimediaArray2.size(); itemIndex2++) {
                            JsonObject multimediaItem2 = JsonUtils.getObjectAt(itemIndex2, multimediaArray2);
                            long expirationTime2 = JsonUtils.getLong(multimediaItem2, "multimedia_expiration_timestamp", 0L) * 1000L;
                            long timestamp2 = JsonUtils.getLong(multimediaItem2, "multimedia_timestamp", 0L) * 1000L;
                            String contentPath2 = JsonUtils.getString(multimediaItem2, "multimedia_content_path", (String) null);
                            for (int fileIndex2 = 0; fileIndex2 < size2; fileIndex2++) {
                                WFile wFile4 = source.photos.get(fileIndex2);
                                if (wFile4.fileId.equals(contentPath2)) {
                                    wFile4.expireTime = expirationTime2;
                                    wFile4.savedAt = timestamp2;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Stored on every path of this branch, so the local row reflects kind 0 or 2 and
                // the change notice always fires.
                chatDatabase.storeMoment(source);
                ChatDatabase.notifyChange2("moment", (String) null);
                return Integer.valueOf(errNo2);
            }
        }
        // Reached only when buildAuthParams returned null in either branch; nothing is sent or
        // stored.
        i = -1;
        return Integer.valueOf(i);
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Integer result) {
        TimelineStateEvent event = new TimelineStateEvent();
        event.isCreate = true;
        // Runs on the main thread with the code from doInBackground; 0 gives state 4, anything
        // else state 5.
        if (result.intValue() == 0) {
            event.state = 4;
        } else {
            Long localId = this.moment.localId;
            // localId is a boxed Long, so this calls List.remove(Object) and removes the matching
            // id, not the element at an index.
            this.pendingLocalIds.remove(localId);
            event.state = 5;
        }
        event.resultCode = result;
        EventBus.getDefault().post(event);
    }
}
