/*
 * Creates and renames chat albums on the server for an album-creation screen. Each operation runs
 * its request in an AsyncTask on ThreadPools.highExecutor and packs the server error code and a
 * result into a Pair. Back on the main thread it dismisses the screen's progress indicator. It
 * then either posts an AlbumEvent to the default EventBus and finishes the screen, or shows a
 * message chosen by the error code. Both result handlers cast the view field to
 * AlbumCreateActivity, so the field must hold that activity before a request completes.
 */
package unnamed;

import com.google.gson.JsonObject;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Pair;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

import org.weldabex.api.AppPreferences;
import org.weldabex.api.Album;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity;
import org.garrorio.wowtalkbiz.sms.album.AlbumCreateActivity;

public final class AlbumEditor implements AlbumCreatePresenter {

    public AlbumCreateView view;
    public AlbumRepository repository;

    @Override
    @SuppressLint({"StaticFieldLeak"})
    public final void renameAlbum(final long albumId, final String title) {
        // The Pair carries the error code and the body's "result" value; 0 takes the result's
        // place whenever the call did not succeed.
        new AsyncTask<Void, Void, Pair<Integer, Integer>>() {
            @Override // android.os.AsyncTask
            public final Pair<Integer, Integer> doInBackground(Void[] voids) {
                LinkedHashMap authParams = WebServerIF.getInstance(AppContext.get()).buildAuthParams();
                Integer zero = 0;
                Pair<Integer, Integer> pair;
                // A null auth map means there is no signed-in session, so no request is sent and
                // the error code -1 later falls to the network-error message.
                if (authParams == null) {
                    pair = new Pair<>(-1, zero);
                } else {
                    // The same "rename_album" label names the request for execute and selects the
                    // body object read below.
                    JsonObject response = RetrofitUtil.execute("rename_album",
                            RetrofitUtil.createBizApi(false).renameAlbum(authParams, albumId, title));
                    int errorCode = JsonHelper.parseErrNo(response);
                    if (errorCode == 0) {
                        JsonObject body = JsonHelper.getBodyObject(response, "rename_album");
                        pair = new Pair<>(errorCode, JsonUtils.getInt(0, body, "result"));
                    } else {
                        pair = new Pair<>(errorCode, zero);
                    }
                }
                return pair;
            }

            @Override // android.os.AsyncTask
            public final void onPostExecute(Pair<Integer, Integer> pair) {
                super.onPostExecute(pair);
                Integer errorCode = pair.first;
                Integer result = pair.second;
                AlbumCreateActivity activity = (AlbumCreateActivity) AlbumEditor.this.view;
                activity.progress.dismissProgress();
                // Success needs both error code 0 and a result of exactly 1. Error code 0 with any
                // other result, for example 0, falls to the last branch and shows the
                // network-error message.
                if (errorCode.intValue() == 0 && result.intValue() == 1) {
                    Album album = new Album();
                    // The renamed album is rebuilt from the screen's state, meaning the key it was
                    // opened with and the current text of the name field, not from the server
                    // response.
                    album.albumId = activity.uniqueKey;
                    album.name = activity.albumNameEdit.getText().toString();
                    // event type 2: album renamed
                    AlbumEvent event = new AlbumEvent();
                    event.type = 2;
                    event.album = album;
                    EventBus.getDefault().post(event);
                    activity.finish();
                } else if (errorCode.intValue() == 4401) {
                    // an album with this title already exists
                    ToastUtils.show(activity, R.string.chatroom_album_title_double);
                } else if (errorCode.intValue() == 500) {
                    // Error 500 is shown as a missing-permission dialog rather than a delayed
                    // message.
                    activity.progress.showMessageDialog(activity.getString(R.string.operation_no_permission));
                } else {
                    activity.progress.showDelayedMessage(null, activity.getString(R.string.task_management_network_error));
                }
            }
        }.executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
    }

    @Override
    @SuppressLint({"StaticFieldLeak"})
    public final void addAlbum(final Boolean isGroup, final String targetId, final String title) {
        // The Pair carries the error code and, only when that code is 0, the new Album built from
        // the response; -1 with a null album means there was no session.
        new AsyncTask<Void, Void, Pair<Integer, Album>>() {
            @Override // android.os.AsyncTask
            public final Pair<Integer, Album> doInBackground(Void[] voids) {
                WebServerIF session = WebServerIF.getInstance(AppContext.get());
                // The server receives the group flag as the integer 1 or 0.
                int groupFlag = isGroup.booleanValue() ? 1 : 0;
                LinkedHashMap authParams = session.buildAuthParams();
                Pair<Integer, Album> pair;
                if (authParams == null) {
                    pair = new Pair<>(-1, null);
                } else {
                    ApiService api = RetrofitUtil.createBizApi(false);
                    JsonObject response = RetrofitUtil.execute("add_album", api.addAlbum(authParams, title, targetId, groupFlag));
                    int errorCode = JsonHelper.parseErrNo(response);
                    if (errorCode == 0) {
                        JsonObject body = JsonHelper.getBodyObject(response, "add_album");
                        Album album = new Album();
                        // 0L is passed as the fallback for both album_id and create_timestamp.
                        album.albumId = JsonUtils.getLong(body, "album_id", 0L);
                        album.createTime = JsonUtils.getLong(body, "create_timestamp", 0L);
                        // The new album starts with no items and is credited to the signed-in user
                        // id from AppPreferences.
                        album.count = 0;
                        album.name = title;
                        album.creatorUid = AppPreferences.getUserId();
                        pair = new Pair<>(errorCode, album);
                    } else {
                        pair = new Pair<>(errorCode, null);
                    }
                }
                // The owner lookup reads ChatDatabase, so it stays on the background thread. It is
                // reached only when the error code is 0, which guarantees pair.second is non-null.
                if (pair.first.intValue() == 0) {
                    pair.second.owner = ChatDatabase.getInstance(AppContext.get()).getBuddy(pair.second.creatorUid);
                }
                return pair;
            }

            @Override // android.os.AsyncTask
            public final void onPostExecute(Pair<Integer, Album> pair) {
                super.onPostExecute(pair);
                int errorCode = pair.first;
                Album album = pair.second;
                AlbumCreateActivity activity = (AlbumCreateActivity) AlbumEditor.this.view;
                activity.progress.dismissProgress();
                // Error 500 leads to the no-permission dialog and 4401 to the duplicate-title
                // toast. Every other non-zero code, including -1 for a missing session, shows the
                // network-error message.
                if (errorCode != 0) {
                    if (errorCode != 500) {
                        if (errorCode != 4401) {
                            activity.progress.showDelayedMessage(null, activity.getString(R.string.task_management_network_error));
                        } else {
                            // an album with this title already exists
                            ToastUtils.show(activity, R.string.chatroom_album_title_double);
                        }
                    } else {
                        activity.progress.showMessageDialog(activity.getString(R.string.operation_no_permission));
                    }
                } else {
                    // event type 1: album added
                    AlbumEvent event = new AlbumEvent();
                    event.type = 1;
                    event.album = album;
                    EventBus.getDefault().post(event);
                    // After the add event is posted, an AlbumCreateTask for the album is queued on
                    // the same executor. The screen then opens AlbumActivity for the new album
                    // with is_local set to true and the group flag and chat target read from the
                    // activity, and finishes itself.
                    ThreadPools.highExecutor.execute(new AlbumCreateTask(activity, album, 0));
                    boolean groupChat = activity.isGroup;
                    String chatTarget = activity.targetUid;
                    Intent intent = new Intent(activity, AlbumActivity.class);
                    intent.putExtra("mAlbum", album);
                    intent.putExtra("is_local", true);
                    intent.putExtra("is_group", groupChat);
                    intent.putExtra("chat_target", chatTarget);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }.executeOnExecutor(ThreadPools.highExecutor, new Void[0]);
    }
}
