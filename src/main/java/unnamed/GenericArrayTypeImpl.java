/*
 * Describes a reflective array type and builds a descriptor for its component type when
 * constructed. It accepts either a GenericArrayType or a Class that is an array. The component is
 * sorted into one of four descriptor kinds: primitive, nested array, wildcard, or anything else as
 * a class type. Nested arrays recurse, so int[][] gives an array descriptor whose component is an
 * array descriptor whose component is PrimitiveType for int. The getters return the original Type,
 * the component descriptor and an always-empty annotation collection.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;

public final class GenericArrayTypeImpl extends Descriptor2 implements DescriptorOwner {
    public final Type type;
    /**
     * Built once in the constructor and returned by getDescriptor; it is the element type, not the
     * array type itself.
     */
    public final Descriptor2 componentType;
    public final EmptyCollection annotations;

    public GenericArrayTypeImpl(Type type) {
        this.type = type;
        Descriptor2 component;
        if (!(type instanceof GenericArrayType)) {
            Class arrayClass;
            if (!(type instanceof Class) || !(arrayClass = (Class) type).isArray()) {
                // Any other Type fails here, for example a ParameterizedType such as List<String>,
                // or a non-array Class such as String.class.
                throw new IllegalArgumentException("Not an array type (" + String.valueOf(type.getClass()) + "): " + type);
            }
            Class componentClass = arrayClass.getComponentType();
            // a Class is widened to Object so the reflective type checks compile
            if (componentClass.isPrimitive()) {
                component = new PrimitiveType(componentClass);
            } else if ((Object) componentClass instanceof GenericArrayType || componentClass.isArray()) {
                // Recursion happens here for multi-dimensional arrays: for int[][] this builds a
                // descriptor for int[], which in turn takes the primitive branch for int.
                component = new GenericArrayTypeImpl(componentClass);
            } else if ((Object) componentClass instanceof WildcardType) {
                component = new WildcardTypeImpl((WildcardType) (Object) componentClass);
            } else {
                component = new ClassType(componentClass);
            }
        } else {
            // For a generic array such as T[] or List<String>[], the component is a TypeVariable
            // or ParameterizedType; neither is a Class, array or wildcard, so both reach the
            // ClassType branch.
            Type genericComponentType = ((GenericArrayType) type).getGenericComponentType();
            boolean isClass = genericComponentType instanceof Class;
            if (isClass && ((Class) genericComponentType).isPrimitive()) {
                component = new PrimitiveType((Class) genericComponentType);
            } else if (genericComponentType instanceof GenericArrayType
                    || isClass && ((Class) genericComponentType).isArray()) {
                component = new GenericArrayTypeImpl(genericComponentType);
            } else if (genericComponentType instanceof WildcardType) {
                component = new WildcardTypeImpl((WildcardType) genericComponentType);
            } else {
                component = new ClassType(genericComponentType);
            }
        }
        componentType = component;
        // The annotations are never read from the reflected type, so getAnnotations is always the
        // shared empty collection.
        annotations = EmptyCollection.INSTANCE;
    }

    @Override
    public final Descriptor2 getDescriptor() {
        return componentType;
    }

    @Override
    public final Type getType() {
        return type;
    }

    @Override
    public final Collection<AnnotationModel> getAnnotations() {
        return annotations;
    }
}
