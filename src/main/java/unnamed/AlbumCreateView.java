/*
 * Album create screen's view side, which receives its presenter as an untyped object.
 */
package unnamed;

public interface AlbumCreateView {
    void setPresenter(Object presenter);
}
