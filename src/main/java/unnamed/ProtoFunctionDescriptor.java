/*
 * Function descriptor whose data comes from a function proto message, read with the accompanying
 * name resolver, type table and version requirement table, and tied to a container source. The
 * getters hand these back unchanged, and isInline, isExternal, isExpect and isTailrec always
 * return false. Both copy entry points delegate to createCopy, which builds a new instance with
 * the same proto, tables, container and suspend flag.
 */
package unnamed;

public final class ProtoFunctionDescriptor
extends FunctionDescriptorBase
implements DeserializedMember {
    public final FunctionProto proto;
    public final NameResolver nameResolver;
    public final TypeTable typeTable;
    public final VersionRequirementTable versionRequirementTable;
    public final ContainerSource container;

    public ProtoFunctionDescriptor(Descriptor containingDeclaration, ConnectionState original, Annotations annotations, boolean isSuspend, CallableDescriptor.Kind kind, FunctionProto proto, NameResolver nameResolver, TypeTable typeTable, VersionRequirementTable versionRequirementTable, ContainerSource container, SourceElement source) {
        // A null source is replaced with SourceElement.NONE before reaching the base constructor.
        super(containingDeclaration, original, annotations, isSuspend, kind, source != null ? source : SourceElement.NONE);
        this.proto = proto;
        this.nameResolver = nameResolver;
        this.typeTable = typeTable;
        this.versionRequirementTable = versionRequirementTable;
        this.container = container;
    }

    @Override
    public final ContainerSource getContainerSource() {
        return this.container;
    }

    @Override
    public final TypeTable getTypeTable() {
        return this.typeTable;
    }

    @Override
    public final NameResolver getNameResolver() {
        return this.nameResolver;
    }

    @Override
    public final ProtoMessage getProto() {
        return this.proto;
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final CopyableFunction copyWith(Annotations annotations, CallableDescriptor.Kind kind, Node newOwner, ContactItem original, Name name, SourceElement source) {
        return this.createCopy(newOwner, original, kind, annotations, source);
    }

    @Override
    public final FunctionDescriptorBase copyDescriptor(Annotations annotations, CallableDescriptor.Kind kind, Node newOwner, ContactItem original, Name name, SourceElement source) {
        return this.createCopy(newOwner, original, kind, annotations, source);
    }

    @Override
    public final boolean isExternal() {
        return false;
    }

    @Override
    public final boolean isExpect() {
        return false;
    }

    @Override
    public final boolean isTailrec() {
        return false;
    }

    /**
     * Takes no name parameter, so a copy keeps this descriptor's proto-derived data and differs
     * only in owner, original, kind, annotations and source.
     */
    public final ProtoFunctionDescriptor createCopy(Node newOwner, ContactItem original, CallableDescriptor.Kind kind, Annotations annotations, SourceElement source) {
        ProtoFunctionDescriptor functionDescriptorImpl = new ProtoFunctionDescriptor((Descriptor)newOwner, (ConnectionState)original, annotations, this.isSuspend, kind, this.proto, this.nameResolver, this.typeTable, this.versionRequirementTable, this.container, source);
        // sharedState is assigned after construction, so the copy refers to the same object as
        // this descriptor.
        functionDescriptorImpl.sharedState = this.sharedState;
        return functionDescriptorImpl;
    }
}
