/*
 * Builds a file path by joining the location path from the current StorageContext settings, the
 * platform file separator and the given file name.
 */
package unnamed;

import java.io.File;

@Deprecated
public final class AppStoragePaths {
    public static String getFilePath(String fileName) {
        StorageSettings settings = StorageContext.get().settings;
        return DispatchAdapter.appendTwo(new StringBuilder().append(settings.location.path), File.separator, fileName);
    }
}
