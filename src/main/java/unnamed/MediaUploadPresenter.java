package unnamed;

import org.garrorio.wowtalkbiz.sms.album.AlbumUploadCallback;

import android.annotation.SuppressLint;

import java.util.ArrayList;

import org.weldabex.api.Album;
import org.weldabex.ui.MediaInputHelper;

/**
 * Each action runs its worker off the main thread and delivers the result on the main thread, with
 * errors sent to ON_ERROR_MISSING.
 */
public final class MediaUploadPresenter implements MediaUploadContract {

    public MediaUploadCallback viewCallback;
    public AppContext dataStore;

    @Override
    @SuppressLint("CheckResult")
    public void uploadAlbum(Album album, boolean toShare, String fileName, boolean isImage) {
        // The argument order differs from this method's: isImage comes before fileName, and
        // toShare comes last.
        AlbumUploader2 albumUploader = new AlbumUploader2(this, album, isImage, fileName, toShare);

        Scheduler scheduler = Rx2.DEFAULT_SCHEDULER;

        // Uploads run on the background executor, while deletes, resets and sends run on the I/O
        // executor.
        ObservedSource observable = Observables.subscribeOn(ThreadPools.backgroundExecutor, new CreateObservable<>(albumUploader))
                .observeOn(MainThreadScheduler.get());
        observable.subscribe(new ConsumerObserver<>(
                new AlbumUploadCallback(
                        this,
                        1
                ),
                ErrorConsumer.ON_ERROR_MISSING
        ));
    }

    @Override
    @SuppressLint("CheckResult")
    public final void deleteMedia(int type, long id) {
        // MediaDeleter takes id before type, the reverse of this method's parameters.
        MediaDeleter mediaDeleter = new MediaDeleter(this, id, type);

        Scheduler scheduler = Rx2.DEFAULT_SCHEDULER;

        ObservedSource observable = Observables.subscribeOn(ThreadPools.ioExecutor, new CreateObservable<>(mediaDeleter))
                .observeOn(MainThreadScheduler.get());
        observable.subscribe(new ConsumerObserver<>(
                new MediaDeleteCallback(
                        this,
                        0
                ),
                ErrorConsumer.ON_ERROR_MISSING
        ));
    }

    @Override
    @SuppressLint("CheckResult")
    public final void removeMedia(long albumId) {
        MediaAlbumResetter mediaAlbumResetter = new MediaAlbumResetter(this, albumId);

        Scheduler scheduler = Rx2.DEFAULT_SCHEDULER;

        ObservedSource observable = Observables.subscribeOn(ThreadPools.ioExecutor, new CreateObservable<>(mediaAlbumResetter))
                .observeOn(MainThreadScheduler.get());
        observable.subscribe(new ConsumerObserver<>(
                new CallbackDispatcher5(
                        this,
                        2
                ),
                ErrorConsumer.ON_ERROR_MISSING
        ));
    }

    @Override
    @SuppressLint("CheckResult")
    public final void sendMedia(Long albumId, ArrayList<String> mediaList, MediaInputHelper mediaInputHelper) {
        // Unlike the other workers, MediaSender gets no reference to this presenter.
        MediaSender mediaSender = new MediaSender(mediaList, mediaInputHelper, albumId);

        Scheduler scheduler = Rx2.DEFAULT_SCHEDULER;

        ObservedSource observable = Observables.subscribeOn(ThreadPools.ioExecutor, new CreateObservable<>(mediaSender))
                .observeOn(MainThreadScheduler.get());
        observable.subscribe(new ConsumerObserver<>(
                new CallbackDispatcher4(
                        this,
                        1
                ),
                ErrorConsumer.ON_ERROR_MISSING
        ));
    }
}
