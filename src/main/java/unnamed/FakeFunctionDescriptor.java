/*
 * A function descriptor whose copy operations are inert. Every copy, substitute, createCopy and
 * builder path at most null-checks its arguments and then hands back this same instance, so no new
 * descriptor is ever made. It reports itself as not external, offers no capabilities and ignores
 * overridden descriptors. A caller that copies it to change owner, name, modality, annotations or
 * return type gets back the unchanged original.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

public final class FakeFunctionDescriptor extends SimpleFunctionItemImpl {
    @Override
    public final boolean isExternal() {
        // Constant false, whatever arguments the descriptor was built with.
        return false;
    }

    @Override
    public final <V> V getCapability(Receiver.CapabilityKey<V> key) {
        // Returns null for every key, so callers must treat each capability as absent.
        return null;
    }

    @Override
    public final ContactItem copyWithOwner(ChatItem2 newOwner, ModalityKind modality, DelegatingPath visibility, Item.Kind kind) {
        // substitute is called only for its null checks on owner, visibility and kind. Its return
        // value is dropped, since it is this anyway. Modality is not checked.
        substitute(newOwner, modality, visibility, kind);
        return this;
    }

    @Override
    public final Item copy(ChatItem2 newOwner, ModalityKind modality, DelegatingPath visibility, Item.Kind kind) {
        // Same behaviour as copyWithOwner, returned under the Item type.
        substitute(newOwner, modality, visibility, kind);
        return this;
    }

    @Override
    public final void setOverriddenDescriptors(Collection<? extends Item> overriddenDescriptors) {
        // Only the null check runs. The collection is not stored.
        Intrinsics.checkParameterNotNull(overriddenDescriptors, "overriddenDescriptors");
    }

    @Override
    public final ContactItem.Builder<SimpleFunctionItem> newCopyBuilder() {
        // The anonymous builder keeps no state. Each setter at most null-checks its argument and
        // returns the builder, so a chain like setName(n).setOwner(o).build() is accepted but
        // changes nothing.
        return new ContactItem.Builder() {
            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setVisibility(Sortable visibility) {
                Intrinsics.checkParameterNotNull(visibility, "visibility");
                return this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setValueSource(ValueSource2 source) {
                // Unlike the setters with a null check, this one and the flag or list setters
                // below accept anything, including null.
                return this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setSubstitution(TypeEnhancement substitution) {
                Intrinsics.checkParameterNotNull(substitution, "substitution");
                return this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setAdditionalAnnotations(Annotations additionalAnnotations) {
                Intrinsics.checkParameterNotNull(additionalAnnotations, "additionalAnnotations");
                return this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setModality(ModalityKind modality) {
                Intrinsics.checkParameterNotNull(modality, "modality");
                return this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setName(ItemName name) {
                Intrinsics.checkParameterNotNull(name, "name");
                return this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setKind(Item.Kind kind) {
                Intrinsics.checkParameterNotNull(kind, "kind");
                return this;
            }

            @Override
            public final ContactItem.Builder setDropOriginal() {
                return this;
            }

            @Override
            public final ContactItem.Builder setChain(Chain chain) {
                return this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setHiddenForResolution() {
                return this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setReturnType(KotlinType type) {
                Intrinsics.checkParameterNotNull(type, "type");
                return this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setCopyOverrides() {
                return this;
            }

            @Override
            public final ContactItem.Builder setPreserveSource() {
                return this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setHidden() {
                return this;
            }

            @Override
            public final ContactItem.Builder setTypeParameters(List typeParameters) {
                return this;
            }

            @Override
            public final ContactItem.Builder setSubstitutionOnly() {
                return this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setSignatureChange() {
                return this;
            }

            @Override
            public final ContactItem build() {
                // Returns the enclosing descriptor rather than a copy, so the result is identical
                // to the object newCopyBuilder was called on.
                return FakeFunctionDescriptor.this;
            }

            @Override
            public final ContactItem.Builder<SimpleFunctionItem> setOwner(ChatItem2 owner) {
                Intrinsics.checkParameterNotNull(owner, "owner");
                return this;
            }
        };
    }

    @Override
    public final FunctionItemImpl createCopy(Annotations newAnnotations, Item.Kind kind, ChatItem2 newOwner, ContactItem original, ItemName newName, SourceElement2 source) {
        // original, newName and source are neither checked nor used. The result is this, not a new
        // FunctionItemImpl.
        Intrinsics.checkParameterNotNull(newOwner, "newOwner");
        Intrinsics.checkParameterNotNull(kind, "kind");
        Intrinsics.checkParameterNotNull(newAnnotations, "annotations");
        return this;
    }

    @Override
    public final SimpleFunctionItem substitute(ChatItem2 newOwner, ModalityKind modality, DelegatingPath visibility, Item.Kind kind) {
        // Modality is not null-checked here, unlike the other three arguments.
        Intrinsics.checkParameterNotNull(newOwner, "newOwner");
        Intrinsics.checkParameterNotNull(visibility, "visibility");
        Intrinsics.checkParameterNotNull(kind, "kind");
        return this;
    }

    /**
     * All state comes from the superclass constructor, and none of the overrides above changes it.
     */
    public FakeFunctionDescriptor(ChatItem2 owner, SimpleFunctionItem original, Annotations annotations, ItemName name, Item.Kind kind, SourceElement2 source) {
        super(owner, original, annotations, name, kind, source);
    }
}
