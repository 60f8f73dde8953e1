/*
 * Declares a callable that can be copied under a new visibility and kind, linked to the callables
 * it overrides, and traced back to its original.
 */
package unnamed;

import java.util.Collection;

public interface CallableDescriptor extends ClassInfo, DeclarationDescriptor {

    enum Kind {
        DECLARATION,
        FAKE_OVERRIDE,
        DELEGATION,
        SYNTHESIZED;

        public boolean isReal() {
            // Each kind except FAKE_OVERRIDE counts as real, including DELEGATION and SYNTHESIZED.
            return this != FAKE_OVERRIDE;
        }
    }

    void addOverridden(Collection<? extends CallableDescriptor> collection);

    CallableDescriptor copy(Node node, Visibility visibility, DelegatingPath delegatingPath, Kind kind);

    CallableDescriptor getOriginal();

    @Override
    Collection<? extends CallableDescriptor> getSealedSubclasses();

    Kind getKind();
}
