/*
 * Lets the input board ask its host to open the photo album.
 */
package unnamed;

public interface InputBoardHost {
    void openAlbum();
}
