package unnamed;

/**
 * Extends Annotations2 with one accessor returning the style as an AbstractType.
 */
public interface StyledSource extends Annotations2 {

    AbstractType getStyle();
}
