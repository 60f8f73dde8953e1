package unnamed;

/**
 * Gives implementers a count plus a mapping from one integer position to another.
 */
public interface IntProvider {
    int size();
    int transform(int position);
}
