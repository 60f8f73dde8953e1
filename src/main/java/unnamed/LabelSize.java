/*
 * Immutable holder pairing a label string with a width and a height.
 */
package unnamed;

public final class LabelSize {

    public final float height;
    public final float width;

    public final String label;

    /**
     * The arguments come in the order label, width, height.
     */
    public LabelSize(String label, float width, float height) {
        this.label = label;
        this.height = height;
        this.width = width;
    }
}
