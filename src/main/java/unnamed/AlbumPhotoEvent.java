/*
 * Event about one photo of an album: the photo, the one after it, a file, a time and whether the
 * operation succeeded, selected by type and album id.
 */
package unnamed;

import org.weldabex.api.WFile;

public class AlbumPhotoEvent {
    public int type;
    public long albumId;
    public WFile photo;
    public WFile nextPhoto;
    public WFile file;
    public long time;
    public boolean succeeded;
}
