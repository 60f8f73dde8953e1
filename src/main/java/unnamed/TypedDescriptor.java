/*
 * Descriptor base extension exposing a qualified name, an owner element and a type scope.
 */
package unnamed;

public interface TypedDescriptor extends DescriptorBase {
    FqName getDescriptor();

    Element getOwner();

    KotlinType getTypeScope();
}
