/*
 * Returns a new list of a registrar's components in their original order. Each component with a
 * non-null name is replaced by a copy whose factory is a NamedComponentFactory built from that
 * name and the original component. Components without a name are added as they are.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class NamedComponentProcessor implements ComponentRegistrarProcessor {
    @Override
    public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
        List<Component<?>> processed = new ArrayList<>();
        for (Component<?> component : componentRegistrar.getComponents()) {
            String name = component.name;
            if (name != null) {
                // Named components get their factory wrapped, all other properties are copied
                NamedComponentFactory namedFactory = new NamedComponentFactory(name, component);
                int type = component.type;
                Set publishedEvents = component.publishedEvents;
                Set providedInterfaces = component.providedInterfaces;
                Set<Dependency> dependencies = component.dependencies;
                int instantiation = component.instantiation;

                // The constructor takes instantiation before type, the reverse of the order in
                // which they were read above.
                component =
                        new Component<>(
                                name,
                                providedInterfaces,
                                dependencies,
                                instantiation,
                                type,
                                namedFactory,
                                publishedEvents);
            }

            processed.add(component);
        }

        return processed;
    }
}
