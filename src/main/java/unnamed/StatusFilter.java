/*
 * Three separate yes-or-no tests on a Disposable task, each defined by the implementation.
 */
package unnamed;

public interface StatusFilter {
    boolean accepts(Disposable task);

    boolean rejects(Disposable task);

    boolean isMatched(Disposable task);
}
