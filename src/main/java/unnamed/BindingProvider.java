/*
 * Declares one method that returns a view-binding function, typed as a generic Kotlin Function.
 */
package unnamed;

import kotlin.Function;

public interface BindingProvider {

    Function<?> getViewBinding();
}
