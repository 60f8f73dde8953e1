package unnamed;

/**
 * The number of matches a search found, which can be more than the rows it returns.
 */
public class ContactResults {
    public int count;
}
