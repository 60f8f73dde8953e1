/*
 * Presents a type alias declaration through the ClassDescriptor interface: source, default type
 * and parameters come from the alias, and constructors come from its underlying type.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

public final class TypeAliasTypeConstructor implements ClassDescriptor {
    public final TypeAliasDeclaration typeAliasDescriptor;

    public TypeAliasTypeConstructor(TypeAliasDeclaration typeAliasDescriptor) {
        this.typeAliasDescriptor = typeAliasDescriptor;
    }

    @Override
    public final SourceElement2 getSource() {
        return this.typeAliasDescriptor;
    }

    @Override
    public final TypeRef getDefaultType() {
        return TypeRefs.forDescriptor(this.typeAliasDescriptor);
    }

    @Override
    public final List<TypeParameter2> getParameters() {
        return this.typeAliasDescriptor.getTypeParameters();
    }

    @Override
    public final Collection<AbstractType> getConstructors() {
        // Delegates to the alias's underlying type; the cast requires a ResolvedTypeAlias, and a
        // null result fails the Kotlin non-null check.
        Collection<AbstractType> supertypes = ((ResolvedTypeAlias) this.typeAliasDescriptor).getUnderlyingType().getConstructor().getConstructors();
        Intrinsics.checkNotNullExpressionValue(supertypes, "declarationDescriptor.un…pe.constructor.supertypes");
        return supertypes;
    }

    @Override
    public final boolean isData() {
        // Returns true for every alias.
        return true;
    }

    @Override
    public final String toString() {
        // Renders as "[typealias Name]".
        return "[typealias " + this.typeAliasDescriptor.getName().asString() + ']';
    }
}
