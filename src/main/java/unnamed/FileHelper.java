package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Other names, used by some callers, for FileUtils' file jobs; each hands on to FileUtils.
 */
public final class FileHelper {

    private FileHelper() {
    }

    public static String getExtension(String path) { return FileUtils.getExtension(path); }
    public static String getFileName(String path) { return FileUtils.getFileName(path); }
    public static String normalizeName(String path) { return FileUtils.getFileName(path); }
    /** Size in bytes; 0 for a missing path. */
    public static long getFileSize(String path) { return FileUtils.getFolderSize(path); }
    /** Attachments that timeline posts and tasks take: office documents, text, csv and pdf. */
    public static boolean isSupportedFile(String extension) { return FileUtils.isOfficeOrPdfExtension(extension); }
    public static String makeUniqueName(String name, List<String> usedNames) { return FileUtils.uniqueFileName(name, new ArrayList<>(usedNames)); }
    public static String mimeTypeOf(String extension) { return FileUtils.getMimetype2("." + extension); }
    public static String newFileId() { return FileUtils.generateRandomName(); }
    public static String buildLocalPath(FileUtils.CacheType type, boolean isThumb, String fileId, String extension) {
        return FileUtils.buildFilePath(type, isThumb, fileId, extension);
    }
    public static boolean move(String source, String dest) { return FileUtils.moveFile(source, dest); }
    public static boolean copy(String source, String dest) { return FileUtils.copyFile(source, dest); }
    public static void delete(String path) { FileUtils.deleteFile2(path); }
}
