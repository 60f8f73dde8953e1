/*
 * Wraps a class descriptor so it can serve as a type wrapper and exposes the descriptor's return
 * type as its type. Equality and hashing depend only on the held descriptor, so two holders of the
 * same descriptor behave as one key in maps and sets.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ClassDescriptorHolder implements Annotations2, TypeWrapper {
    public final Descriptor ClassDesc;
    public final Descriptor descriptor;

    @Override
    public AbstractType getType() {
        AbstractSimpleKotlinType classTypeConstructor = ClassDesc.getReturnType();
        Intrinsics.checkNotNullExpressionValue(classTypeConstructor, "classDescriptor.defaultType");
        return classTypeConstructor;
    }

    /**
     * Both fields receive the same descriptor, which must not be null.
     */
    public ClassDescriptorHolder(Descriptor classDescriptor) {
        Intrinsics.checkNotNullParameter(classDescriptor, "classDescriptor");
        this.ClassDesc = classDescriptor;
        this.descriptor = classDescriptor;
    }

    @Override
    public final Descriptor getClassDescriptor() {
        return this.ClassDesc;
    }

    @Override
    public boolean equals(Object o) {
        // A non-holder argument, including null, is reduced to a null descriptor, so the result
        // comes from ClassDesc.equals(null).
        ClassDescriptorHolder classDescriptorHolder;
        if (o instanceof ClassDescriptorHolder) {
            classDescriptorHolder = (ClassDescriptorHolder) o;
        } else {
            classDescriptorHolder = null;
        }
        Descriptor classDescriptor;
        if (classDescriptorHolder != null) {
            classDescriptor = classDescriptorHolder.ClassDesc;
        } else {
            classDescriptor = null;
        }
        return Intrinsics.areEqual(this.ClassDesc, classDescriptor);
    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares only ClassDesc.
        return this.ClassDesc.hashCode();
    }

    @Override
    public String toString() {
        // Builds the text from the same return type that getType() reports, giving Class{<type>}.
        AbstractSimpleKotlinType classTypeConstructor = this.ClassDesc.getReturnType();
        Intrinsics.checkNotNullExpressionValue(classTypeConstructor, "classDescriptor.defaultType");
        return "Class{" + classTypeConstructor + "}";
    }
}
