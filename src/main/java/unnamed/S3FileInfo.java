package unnamed;

/**
 * One file stored on S3: its key (without the folder prefix), the name and type shown to the
 * user, and its size in KB once it is known.
 */
public final class S3FileInfo {
    public final long size;
    public final String key;
    public final String fileName;
    public final String fileType;

    public S3FileInfo(long size, String key, String fileName, String fileType) {
        this.size = size;
        this.key = key;
        this.fileName = fileName;
        this.fileType = fileType;
    }
}
