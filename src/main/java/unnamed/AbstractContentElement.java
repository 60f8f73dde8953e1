package unnamed;

/**
 * Empty base that adds no members to ContentElement.
 */
public abstract class AbstractContentElement implements ContentElement {
}
