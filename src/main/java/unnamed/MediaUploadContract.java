/*
 * Operations an album screen's presenter offers: upload, delete and remove media, send picked
 * media, and load an album or one page of it. deleteMedia and sendMedia take the same values as
 * the MediaDeleter and MediaSender constructors.
 */
package unnamed;

import java.util.ArrayList;

import org.weldabex.api.Album;
import org.weldabex.ui.MediaInputHelper;

public interface MediaUploadContract {

    void uploadAlbum(Album album, boolean toShare, String fileName, boolean isImage);

    void deleteMedia(int type, long id);

    void removeMedia(long albumId);

    void sendMedia(Long albumId, ArrayList<String> mediaList, MediaInputHelper mediaInputHelper);

    void loadAlbum(Long albumId);

    void loadPage(int page, Long albumId);
}
