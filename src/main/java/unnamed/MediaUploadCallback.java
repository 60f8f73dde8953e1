package unnamed;

public interface MediaUploadCallback {
}
