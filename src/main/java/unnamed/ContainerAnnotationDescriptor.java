/*
 * Holds the context a container annotation is read in: a value provider, nullability, a required
 * flag, the applicability type and the surrounding view context. Settings are reached through that
 * context, and a simple type can be turned into a class key when its declaration is a class.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ContainerAnnotationDescriptor extends ExtractorHolder<AnnotationDescriptor> {
    public final ValueProvider2 valueProvider;
    public final boolean isNullable;
    public final ViewContext containerContext;
    public final ApplicabilityType applicabilityType;
    public final boolean isRequired;

    public final SettingsType getSettings() {
        // The settings source is cast to SettingsHolder, so any other source type makes this throw
        // ClassCastException.
        return ((SettingsHolder) this.containerContext.settingsSource).settings;
    }

    /**
     * Returns null when the type's declaration is not a ClassDeclaration, for example a type
     * parameter; only class declarations are mapped to a key.
     */
    public final ClassKey findClassDescriptor(SimpleType simpleType) {
        TypeContext typeContext = TypeContexts.DEFAULT;
        TypeDeclaration declaration = simpleType.getConstructor().getDeclaration();
        boolean isClass = declaration instanceof ClassDeclaration;
        ClassKey classKey = null;
        ClassDeclaration classDeclaration;
        if (isClass) {
            classDeclaration = (ClassDeclaration) declaration;
        } else {
            classDeclaration = null;
        }
        return classDeclaration != null ? ItemKinds.classKeyOf(classDeclaration) : classKey;
    }

    public ContainerAnnotationDescriptor(ValueProvider2 valueProvider, boolean isNullable, ViewContext containerContext, ApplicabilityType containerApplicabilityType, boolean isRequired) {
        super();
        // Only the context and applicability type are null-checked; the value provider may be
        // null.
        Intrinsics.checkNotNullParameter(containerContext, "containerContext");
        Intrinsics.checkNotNullParameter(containerApplicabilityType, "containerApplicabilityType");
        this.valueProvider = valueProvider;
        this.isNullable = isNullable;
        this.containerContext = containerContext;
        this.applicabilityType = containerApplicabilityType;
        this.isRequired = isRequired;
    }
}
