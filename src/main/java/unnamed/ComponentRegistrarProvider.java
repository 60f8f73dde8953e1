/*
 * Holds one Firebase ComponentRegistrar and returns that same instance from every get call.
 */
package unnamed;

import com.google.firebase.components.ComponentRegistrar;

public final class ComponentRegistrarProvider implements InstanceProvider {
    public final ComponentRegistrar registrar;

    public ComponentRegistrarProvider(ComponentRegistrar provider) {
        this.registrar = provider;
    }

    @Override
    public final Object get() {
        return registrar;
    }
}
