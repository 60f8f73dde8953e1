package unnamed;

import io.reactivex.functions.Consumer;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.album.AlbumActivity;

/**
 * Shows the album screen the result of MediaDeleter: errno 0 reloads the album (count and cover),
 * 500 tells the user they lack the permission, anything else is a network error.
 */
public final class MediaDeleteCallback implements Consumer<Integer> {
    public final MediaUploadPresenter presenter;
    public final int kind;

    public MediaDeleteCallback(MediaUploadPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public final void accept(Integer errno) {
        AlbumActivity activity = (AlbumActivity) presenter.viewCallback;
        if (errno == 0) {
            presenter.loadAlbum(activity.albumId);
        } else if (errno == 500) {
            ToastUtils.showToast(activity, R.string.operation_no_permission);
        } else {
            ToastUtils.showToast(activity, R.string.task_management_network_error);
        }
    }
}
