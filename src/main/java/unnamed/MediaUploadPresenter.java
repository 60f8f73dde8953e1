/*
 * Runs album and media operations off the main thread and hands their results back on it. Five of
 * the methods follow the same pattern. Each wraps a task object in a Single and subscribes it on
 * the shared pool executor, then observes on the Android main thread. The success value goes to a
 * callback object built with this presenter and a numeric selector, and errors go to RxJava's
 * ON_ERROR_MISSING consumer. loadPage() instead runs a network request directly on the pool and
 * posts the parsed operation log as an event on the default EventBus.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import android.annotation.SuppressLint;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import org.weldabex.api.Album;
import org.weldabex.api.ChatDatabase;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.MediaInputHelper;

public final class MediaUploadPresenter implements MediaUploadContract {

    public MediaUploadCallback viewCallback;
    public AppContext dataStore;

    @Override
    @SuppressLint("CheckResult")
    public void uploadAlbum(Album album, boolean toShare, String fileName, boolean isImage) {
        // The result goes to DispatchListener with selector 1.
        AlbumDeleteTask2 albumUploader = new AlbumDeleteTask2(this, album, isImage, fileName, toShare);

        Scheduler scheduler = Schedulers.io();

        // subscribeOn with the shared executor moves the task's work off the calling thread;
        // observeOn delivers the result to the callback on the main thread.
        Single observable = Observables.subscribeOn(ThreadPools.defaultExecutor, new CreateObservable<>(albumUploader))
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ConsumerSingleObserver<>(
                new DispatchListener(
                        this,
                        1
                ),
                Functions.ON_ERROR_MISSING
        ));
    }

    @Override
    @SuppressLint("CheckResult")
    public final void deleteMedia(int type, long id) {
        // The result goes to MediaDeleteCallback with selector 0.
        MediaDeleter mediaDeleter = new MediaDeleter(this, id, type);

        Scheduler scheduler = Schedulers.io();

        Single observable = Observables.subscribeOn(ThreadPools.defaultExecutor, new CreateObservable<>(mediaDeleter))
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ConsumerSingleObserver<>(
                new MediaDeleteCallback(
                        this,
                        0
                ),
                Functions.ON_ERROR_MISSING
        ));
    }

    @Override
    @SuppressLint("CheckResult")
    public final void removeMedia(long albumId) {
        // Does the same work as loadAlbum(): an AlbumInfoLoader for the id, whose result goes to
        // CallbackDispatcher5 with selector 2.
        AlbumInfoLoader mediaAlbumResetter = new AlbumInfoLoader(this, albumId);

        Scheduler scheduler = Schedulers.io();

        Single observable = Observables.subscribeOn(ThreadPools.defaultExecutor, new CreateObservable<>(mediaAlbumResetter))
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ConsumerSingleObserver<>(
                new CallbackDispatcher5(
                        this,
                        2
                ),
                Functions.ON_ERROR_MISSING
        ));
    }

    @Override
    @SuppressLint("CheckResult")
    public final void sendMedia(Long albumId, ArrayList<String> mediaList, MediaInputHelper mediaInputHelper) {
        // MediaSender is the only task not given the presenter, so its outcome reaches the
        // presenter only through CallbackDispatcher4.
        MediaSender mediaSender = new MediaSender(mediaList, mediaInputHelper, albumId);

        Scheduler scheduler = Schedulers.io();

        Single observable = Observables.subscribeOn(ThreadPools.defaultExecutor, new CreateObservable<>(mediaSender))
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ConsumerSingleObserver<>(
                new CallbackDispatcher4(
                        this,
                        1
                ),
                Functions.ON_ERROR_MISSING
        ));
    }

    @Override
    @SuppressLint("CheckResult")
    public final void loadAlbum(Long albumId) {
        AlbumInfoLoader albumInfoLoader = new AlbumInfoLoader(this, albumId);

        Single<Pair> observable = Observables.subscribeOn(ThreadPools.defaultExecutor, new CreateObservable<>(albumInfoLoader))
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ConsumerSingleObserver<>(
                new CallbackDispatcher5(
                        this,
                        2
                ),
                Functions.ON_ERROR_MISSING
        ));
    }
    @Override
    public final void loadPage(int page, Long albumId) {
        // Everything runs on the pool thread, including the database lookups and the EventBus
        // post, so the event is posted from that thread.
        ThreadPools.defaultExecutor.execute(() -> {
            WebServerIF api = WebServerIF.getInstance2(AppContext.getContext());
            LinkedHashMap params = api.buildAuthParams();
            ArrayList<AlbumLog> logs = new ArrayList<>();
            // A null parameter map skips the request, but an event with an empty log list is still
            // posted.
            if (params != null) {
                // Fetches one page of the album's operation log, blocking this pool thread until
                // the response arrives.
                JsonObject response = RetrofitUtil.execute("get_album_operation_log", RetrofitUtil.createBizApi(false).getAlbumOperationLog(params, albumId, page, 10));
                // Any nonzero error number leaves the list empty instead of failing.
                if (JsonHelper.parseErrNo(response) == 0) {
                    JsonArray logArray = JsonUtils.getArray(JsonHelper.getBodyObject(response, "get_album_operation_log"), "album_log");
                    // A missing album_log array yields no entries, because the null check sits in
                    // the loop condition.
                    for (int i = 0; logArray != null && i < logArray.size(); i++) {
                        JsonObject logJson = JsonUtils.getObject(i, logArray);
                        AlbumLog log = new AlbumLog();
                        // Defaults of null, 0 and 0L are passed for uid, type and timestamp.
                        log.uid = JsonUtils.getString(logJson, "modify_uid", null);
                        // The buddy is looked up by uid in the local chat database, with one query
                        // per entry.
                        log.buddy = ChatDatabase.getInstance(AppContext.getContext()).getBuddy(log.uid);
                        log.type = JsonUtils.getInt(0, logJson, "modify_type");
                        log.timestamp = JsonUtils.getLong(logJson, "create_timestamp", 0L);
                        logs.add(log);
                    }
                }
            }
            AlbumLogEvent event = new AlbumLogEvent();
            // Every event carries type 2, the album id and the list, which is empty when the
            // request was skipped or failed.
            event.type = 2;
            event.albumId = albumId;
            event.logs = logs;
            EventBus.getDefault().post(event);
        });
    }
}
