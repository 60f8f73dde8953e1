package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.io.File;

/**
 * Provides the application's no-backup files directory.
 */
public final class NoBackupDirProvider {
    /**
     * Holds no state; the directory is always read from the context passed in.
     */
    public static final NoBackupDirProvider INSTANCE = new NoBackupDirProvider();

    /**
     * Returns the directory returned by {@link Context#getNoBackupFilesDir()}.
     *
     * @param context a Context to access the files directory.
     * @return the directory.
     */
    public final File getNoBackupDir(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File filesDir = context.getNoBackupFilesDir();
        Intrinsics.checkNotNullExpressionValue(filesDir, "context.noBackupFilesDir");
        return filesDir;
    }
}
