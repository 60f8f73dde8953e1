/*
 * Accepts only file names that begin with ".ae", case-sensitively, in any directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public final class HiddenAeFileFilter implements FilenameFilter {
    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        return str.startsWith(".ae");
    }
}
