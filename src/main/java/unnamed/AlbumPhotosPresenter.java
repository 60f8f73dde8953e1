package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;

import android.annotation.SuppressLint;
import android.util.Pair;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.weldabex.api.JsonHelper;
import org.weldabex.api.WFile;
import org.weldabex.api.WebServerIF;
import org.weldabex.ui.MediaInputHelper;
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotoManager;
import org.garrorio.wowtalkbiz.sms.album.AlbumPhotosActivity;

/**
 * Worker of AlbumPhotosActivity: loads the album's photos a page at a time, uploads picked photos
 * and tells the chat when a photo was removed. Server work runs off the main thread, and the view
 * hears back on it.
 */
public final class AlbumPhotosPresenter implements MediaInputCallback {
    /** Photos per page; a shorter page is the last one (AlbumPhotosActivity.showPhotos). */
    public static final int PAGE_SIZE = 32;

    public AlbumPhotosView view;

    /** After a photo was deleted: posts "album_rm" to the album's chat. */
    @Override
    public void onUploadFinished(String albumName, String targetId, boolean isGroup, long albumId) {
        ThreadPools.defaultExecutor.execute(new DeleteAlbumPhotoTask(albumName, targetId, isGroup, albumId));
    }

    /** Loads one page (get_photo_list) and hands (errNo, photos) to view.showPhotos. */
    @Override
    @SuppressLint("CheckResult")
    public void onPlaybackProgress(int page, long albumId) {
        Callable3<Pair<Integer, List<WFile>>> loader = emitter -> {
            emitter.onNext(loadPage(page, albumId));
            emitter.onComplete();
        };
        Observables.subscribeOn(ThreadPools.defaultExecutor, new CreateObservable<>(loader))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> view.showPhotos(result.first, result.second), Functions.ON_ERROR_MISSING);
    }

    public static Pair<Integer, List<WFile>> loadPage(int page, long albumId) {
        ArrayList<WFile> photos = new ArrayList<>();
        LinkedHashMap<String, String> params = WebServerIF.getInstance2(AppContext.getContext()).buildAuthParams();
        if (params == null) {
            return new Pair<>(-1, photos);
        }
        JsonObject response = RetrofitUtil.execute("get_photo_list", RetrofitUtil.createBizApi(false).getPhotoList(params, albumId, page, PAGE_SIZE));
        int errNo = JsonHelper.parseErrNo(response);
        if (errNo == 0) {
            JsonArray photoArray = JsonUtils.getArray(JsonHelper.getBodyObject(response, "get_photo_list"), "photo");
            for (int i = 0; photoArray != null && i < photoArray.size(); i++) {
                JsonObject photoJson = JsonUtils.getObject(i, photoArray);
                // Same mapping as the album's cover photo (LoadAlbumsTask): fileSize holds photo_id.
                WFile file = new WFile();
                file.createdTime = albumId;
                file.fileSize = JsonUtils.getLong(photoJson, "photo_id", 0L);
                file.title = JsonUtils.getString(photoJson, "original_photo_name", null);
                file.fileId = JsonUtils.getString(photoJson, "s3_photo_name", null);
                file.thumbFileId = JsonUtils.getString(photoJson, "s3_thumbnail_name", null);
                file.setExtension(JsonUtils.getString(photoJson, "photo_ext", ""));
                file.localPath = FileUtils.buildFilePath(FileUtils.CacheType.ALBUM, false, file.fileId, file.extension);
                file.localThumbnailPath = FileUtils.buildFilePath(FileUtils.CacheType.ALBUM, true, file.thumbFileId, file.extension);
                photos.add(file);
            }
        }
        return new Pair<>(errNo, photos);
    }

    /** Prepares the picked photos (MediaSender) and hands them to AlbumPhotoManager to upload. */
    @Override
    @SuppressLint("CheckResult")
    public void onMediaPicked(long albumId, ArrayList<String> mediaFiles, MediaInputHelper mediaInputHelper) {
        Observables.subscribeOn(ThreadPools.defaultExecutor, new CreateObservable<>(new MediaSender(mediaFiles, mediaInputHelper, albumId)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(photos -> {
                    AlbumPhotosActivity activity = (AlbumPhotosActivity) view;
                    activity.mMbox.dismissWaitDialog();
                    AlbumPhotoManager.getInstance(activity).uploadPhotos(albumId, activity.mTargetId, activity.mAlbumName, activity.mIsGroup, photos);
                }, Functions.ON_ERROR_MISSING);
    }
}
