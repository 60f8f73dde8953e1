/*
 * Holds one final boolean, which the only constructor sets to true.
 */
package unnamed;

public final class BooleanFlag {

    public final boolean value;

    public BooleanFlag() {
        this.value = true;
    }
}
