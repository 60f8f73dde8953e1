/*
 * Read-only view of a class-like declaration, joining DescriptorBase and PickableItem. It reports
 * the declaration's kind and its boolean traits (expect, data, fun, interface, companion), its
 * member, static and receiver types, its constructors and type parameters, and the descriptors it
 * relates to: original, base, derived and companion owner. substitute turns a TypeEnhancement into
 * a KotlinType.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public interface Descriptor extends DescriptorBase, PickableItem {
    Collection<Descriptor> getDerivedDescriptors();

    Chain getOriginal();

    KotlinType substitute(TypeEnhancement typeEnhancement);

    boolean isExpect();

    ValueSource2 getTypeConstructor();

    Descriptor getBaseDescriptor();

    KotlinType getUnsubstitutedMemberScope();

    TypeHolder<AbstractSimpleKotlinType> getConstructors();

    @Override
    PathNode getVisibility();

    KotlinType getStaticScope();

    List<ValueSource2> getDeclaredTypeParameters();

    boolean isData();

    Collection<Chain> getValueParameters();

    boolean isFun();

    ClassKind getKind();

    @Override
    AbstractSimpleKotlinType getReturnType();

    boolean isCompanionObject();

    @Override
    List<TypeParameter2> getChildren();

    @Override
    BaseType getBaseType();

    KotlinType getThisAsReceiver();

    Descriptor getCompanionOwner();

    boolean isInterface();
}
