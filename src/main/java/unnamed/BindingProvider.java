package unnamed;

/**
 * Supplies the view binding function for its implementer.
 */
public interface BindingProvider {

    BindingFunction getViewBinding();
}
