package unnamed;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WFile;
import org.weldabex.api.WebServerIF;
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity;

/**
 * Removes one photo of the presenter's album on the server (remove_photo) and emits the errno; -1
 * when there are no auth parameters and nothing is sent. On success an AlbumPhotoEvent of the
 * given type is posted for the album's listeners, the photo named by its id in fileSize as the
 * other album events do.
 */
public final class MediaDeleter implements Callable3<Integer> {
    public final MediaUploadPresenter presenter;
    public final long id;
    public final int type;

    public MediaDeleter(MediaUploadPresenter presenter, long id, int type) {
        this.presenter = presenter;
        this.id = id;
        this.type = type;
    }

    @Override
    public final void subscribe(CreateObservable.Emitter<Integer> emitter) {
        LinkedHashMap<String, String> params = WebServerIF.getInstance2(AppContext.getContext()).buildAuthParams();
        int errno = -1;
        if (params != null) {
            errno = JsonHelper.parseErrNo(RetrofitUtil.execute("remove_photo", RetrofitUtil.createBizApi(false).removePhoto(params, id)));
        }
        if (errno == 0) {
            WFile photo = new WFile();
            photo.fileSize = id;
            AlbumPhotoEvent event = new AlbumPhotoEvent();
            event.type = type;
            event.albumId = ((AlbumActivity) presenter.viewCallback).albumId;
            event.photo = photo;
            event.file = photo;
            event.succeeded = true;
            EventBus.getDefault().post(event);
        }
        emitter.onNext(errno);
        emitter.onComplete();
    }
}
