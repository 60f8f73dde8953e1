package unnamed;

/**
 * Pairs a string with a count. The no-argument constructor leaves them null and zero.
 */
public final class NamedCount {
    public int count;
    public String text;

    public NamedCount() {
    }

    public NamedCount(String str, int i) {
        this.text = str;
        this.count = i;
    }
}
