/*
 * A photo-pick callback in which onComplete2 does nothing by default, so implementers need not
 * supply it.
 */
package unnamed;

public interface PhotoPickCallback extends Callback {
    void onPhotoSelected(int type, String filePath, String thumbFilePath, UploadResultCallback2 uploadResultCallback);

    void onChooseFromAlbum(int requestCode);

    @Override
    default void onComplete2() {
    }
}
