/*
 * Subclasses give a type scope for a given enhancement and refiner, plus a default scope that
 * depends on the refiner alone.
 */
package unnamed;

public abstract class ScopedDescriptor implements Descriptor {
    public abstract TypeScope getScope(TypeEnhancement typeEnhancement, KotlinTypeRefiner kotlinTypeRefiner);

    public abstract TypeScope getDefaultScope(KotlinTypeRefiner kotlinTypeRefiner);
}
