/*
 * Declares a single boolean test on a FileItem; marked deprecated.
 */
package unnamed;

@Deprecated
public interface FileItemFilter {
    boolean test(FileItem fileItem);
}
