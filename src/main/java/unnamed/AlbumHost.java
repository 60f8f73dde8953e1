/*
 * Album list screen's host side, which receives its presenter as an untyped object.
 */
package unnamed;

public interface AlbumHost {
    void setPresenter(Object presenter);
}
