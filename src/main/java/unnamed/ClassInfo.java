/*
 * Describes a class-like declaration: its constructors, type parameters, supertypes, member scope
 * and sealed subclasses. Through Substitutable it yields another ClassInfo, with getOriginal
 * leading back to the unsubstituted one.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface ClassInfo extends DeclarationInfo, ClassifierInfo, Substitutable<ClassInfo> {
    /**
     * Typed key: getCapability returns a value of the key's own type V.
     */
    public interface CapabilityKey<V> {
    }

    List<ValueSource2> getConstructors();

    ValueSource2 getDefaultType();

    ClassInfo getOriginal();

    List<TypeParameterInfo> getTypeParameters();

    ValueSource2 getUnsubstitutedPrimaryConstructor();

    AbstractType getMemberScope();

    List<TypeParameter2> getSupertypes();

    Collection<? extends ClassInfo> getSealedSubclasses();

    boolean isData();

    <V> V getCapability(CapabilityKey<V> capabilityKey);

}
