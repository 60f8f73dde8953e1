/*
 * Subclass of ComponentParent that adds no members or behavior.
 */
package unnamed;

public class ComponentBase extends ComponentParent {
}
