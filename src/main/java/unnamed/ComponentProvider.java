/*
 * Supplies the list of component definitions for a given Firebase ComponentRegistrar.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.List;

public interface ComponentProvider {
  List<ComponentDefinition<?>> getComponents(ComponentRegistrar registrar);
}
