/*
 * Loads a property's constant value when the supplier is asked for its result. getResult maps the
 * loader's containing declaration to a container and takes the constant loader from the shared
 * components. It then asks that loader for the property's constant, given the property's return
 * type. The container and the return type must be non-null, or the Intrinsics checks throw.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class DelegatedPropertyGetter extends Lambda implements ResultSupplier {
    public final MemberLoader container;
    public final PropertyProto descriptor;
    public final PropertyModel property;

    public DelegatedPropertyGetter(MemberLoader memberLoader, PropertyProto propertyProto, PropertyModel propertyModel) {
        // Arity 0: the supplier takes no arguments.
        super(0);
        this.container = memberLoader;
        this.descriptor = propertyProto;
        this.property = propertyModel;
    }

    @Override
    public final Object getResult() {
        MemberLoader memberLoader = this.container;
        DeclarationContainer declarationContainer = memberLoader.toContainer(memberLoader.context.containingDeclaration);
        Intrinsics.checkNotNull(declarationContainer);
        ConstantLoader constantLoader = memberLoader.context.components.constantLoader;
        AbstractType returnType = this.property.getReturnType();
        Intrinsics.checkNotNullExpressionValue(returnType, "property.returnType");
        // The loader's result is cast to ConstantModel, so any other returned type throws
        // ClassCastException here.
        return (ConstantModel) constantLoader.loadPropertyConstant(declarationContainer, this.descriptor, returnType);
    }
}
