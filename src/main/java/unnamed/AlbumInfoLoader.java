/*
 * Fetches one album's details from the server in a single blocking request and emits the outcome
 * as one pair of error number and album, followed by completion. If the auth parameters cannot be
 * built, it emits -1 with no album and sends no request. On error number 0 it maps the body fields
 * into an Album and attaches at most the first listed photo as a WFile, with cache paths for its
 * full image and its thumbnail. Any other error number is emitted with a null album.
 */
package unnamed;

import com.google.gson.JsonArray;

import com.google.gson.JsonObject;

import android.util.Pair;

import java.util.LinkedHashMap;

import org.weldabex.api.Album;
import org.weldabex.api.JsonHelper;
import org.weldabex.api.WFile;
import org.weldabex.api.WebServerIF;

public final class AlbumInfoLoader implements Callable3<Pair> {
    /**
     * Passed unchanged as the second argument of the getAlbumInfo request.
     */
    public final long nextRequestMs;
    public final Object source;

    public AlbumInfoLoader(MediaUploadPresenter source, long nextRequestMs) {
        this.source = source;
        this.nextRequestMs = nextRequestMs;
    }

    @Override
    public void subscribe(CreateObservable.Emitter<Pair> emitter) {
        WebServerIF api = WebServerIF.getInstance2(AppContext.getContext());
        LinkedHashMap params = api.buildAuthParams();
        Pair pair;
        if (params == null) {
            // -1 marks "no auth parameters", which keeps it apart from every server error number,
            // since no request was made.
            pair = new Pair(Integer.valueOf(-1), null);
        } else {
            ApiService service = RetrofitUtil.createBizApi(false);
            JsonObject response = RetrofitUtil.execute("get_album_info", service.getAlbumInfo(params, this.nextRequestMs));
            int errNo = JsonHelper.parseErrNo(response);
            if (errNo == 0) {
                JsonObject bodyObject = JsonHelper.getBodyObject(response, "get_album_info");
                Album album = new Album();
                album.albumId = JsonUtils.getLong(bodyObject, "album_id", 0L);
                album.createTime = JsonUtils.getLong(bodyObject, "create_timestamp", 0L);
                album.count = JsonUtils.getInt(0, bodyObject, "photo_total");
                JsonUtils.getInt(0, bodyObject, "is_group");
                album.name = JsonUtils.getString(bodyObject, "album_name", null);
                album.creatorUid = JsonUtils.getString(bodyObject, "creator_uid", null);
                // The owner is resolved locally from the creator uid through the account manager,
                // not from the response.
                album.owner = api.accountManager.getBuddy(album.creatorUid);
                JsonArray photo = JsonUtils.getArray(bodyObject, "photo");
                // Only the first element of the photo array is used; a missing or empty array
                // leaves album.files untouched.
                if (photo != null && !photo.isEmpty()) {
                    JsonObject photoObject = JsonUtils.getObject(0, photo);

                    WFile wFile = new WFile();
                    wFile.createdTime = album.albumId;
                    wFile.fileSize = JsonUtils.getLong(photoObject, "photo_id", 0L);
                    wFile.title = JsonUtils.getString(photoObject, "original_photo_name", null);
                    wFile.fileId = JsonUtils.getString(photoObject, "s3_photo_name", null);
                    wFile.thumbFileId = JsonUtils.getString(photoObject, "s3_thumbnail_name", null);
                    // A missing extension falls back to the empty string, and that value also
                    // feeds both cache paths below.
                    wFile.setExtension(JsonUtils.getString(photoObject, "photo_ext", ""));
                    // The boolean selects full image (false) or thumbnail (true); both paths reuse
                    // the photo's single extension.
                    wFile.localPath = FileUtils.buildFilePath(
                            FileUtils.CacheType.ALBUM,
                            false,
                            wFile.fileId,
                            wFile.extension);
                    wFile.localThumbnailPath = FileUtils.buildFilePath(
                            FileUtils.CacheType.ALBUM,
                            true,
                            wFile.thumbFileId,
                            wFile.extension);

                    album.files.add(wFile);
                }
                pair = new Pair(errNo, album);
            } else {
                pair = new Pair(errNo, null);
            }
        }
        // Every branch reaches here, so subscribers always get exactly one item followed by
        // completion.
        emitter.onNext(pair);
        emitter.onComplete();
    }
}
