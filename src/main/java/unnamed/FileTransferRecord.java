package unnamed;

/**
 * A file transfer as the database keeps it: its action ("u" upload, "d" download, "c" and "e"
 * for files the app made itself), the original file and the temp file made for the transfer.
 */
public final class FileTransferRecord {
    public String action;
    public String originalPath;
    public String tempPath;
}
