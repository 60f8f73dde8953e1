/*
 * Supplies one synthetic member named clone for the declaring class. It is a constructor
 * descriptor with no source, built from the class's type constructor and three empty lists,
 * returning the built-ins' Any type, with OPEN modality and Comparators.PROTECTED.
 */
package unnamed;

import java.util.List;

public final class CloneFunctionProvider extends SyntheticFunctionsProvider {
    public static final ItemName CLONE_NAME = ItemName.identifier("clone");

    public CloneFunctionProvider(StorageManager storageManager, ClassDescriptor declaringClass) {
        super(storageManager, declaringClass);
    }

    @Override
    public final List<ContactItem> getFunctions() {
        ClassDescriptor classDescriptor = this.declaringClass;
        // A new descriptor is built on every getFunctions call, so repeated calls return distinct
        // objects.
        ClassConstructorDescriptorImpl create = ClassConstructorDescriptorImpl.create(classDescriptor, CLONE_NAME, Item.Kind.DECLARATION, SourceElement2.NO_SOURCE);
        create.initialize(null, classDescriptor.getTypeConstructor(), EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, DescriptorUtilsKt.getBuiltIns(classDescriptor).getAnyType(), Modality.OPEN, Comparators.PROTECTED);
        return AppContext.listOf(create);
    }
}
