/*
 * Declares the view a presenter drives: it receives that presenter and each page of album photos.
 */
package unnamed;

import java.util.List;

import org.weldabex.api.WFile;

public interface AlbumPhotosView {

    void setPresenter(Object presenter);

    void showPhotos(int page, List<WFile> photos);
}
