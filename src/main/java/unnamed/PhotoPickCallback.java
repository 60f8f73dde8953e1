package unnamed;

public interface PhotoPickCallback {
    void onPhotoSelected(int type, String filePath, String thumbFilePath, UploadResultCallback2 uploadResultCallback);

    void onChooseFromAlbum(int requestCode);
}
