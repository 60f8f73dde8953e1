/* Stand-in for GuideView's build error (a library that no registry serves), under the name the app's code gives it: thrown when a used guide builder is given more components. */
package unnamed;

public final class GuideBuildException extends RuntimeException {
    public GuideBuildException(String message) {
        super(message);
    }
}
