/*
 * Wraps another TypeEnhancement and passes each of the four calls straight to it, returning the
 * delegate's result unchanged.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ForwardingTypeEnhancement extends TypeEnhancement
{

    /**
     * The wrapped enhancement; it is stored as given, and every method calls into it.
     */
    public final TypeEnhancement delegate;

    public ForwardingTypeEnhancement(TypeEnhancement typeEnhancement)
    {
        this.delegate = typeEnhancement;
    }

    @Override // unnamed.TypeEnhancement
    public final Annotations enhanceAnnotations(Annotations annotations)
    {
        // Annotations, the top-level type and the position are null-checked before forwarding, but
        // enhanceNullability passes its argument on without a check.
        Intrinsics.checkNotNullParameter(annotations, "annotations");
        return this.delegate.enhanceAnnotations(annotations);
    }

    @Override // unnamed.TypeEnhancement
    public final NullableType enhanceNullability(AbstractType abstractType)
    {
        return this.delegate.enhanceNullability(abstractType);
    }

    @Override // unnamed.TypeEnhancement
    public final boolean isEnhanced()
    {
        return this.delegate.isEnhanced();
    }

    @Override // unnamed.TypeEnhancement
    public final AbstractType enhanceTopLevel(AbstractType abstractType, TypePosition typePosition)
    {
        Intrinsics.checkNotNullParameter(abstractType, "topLevelType");
        Intrinsics.checkNotNullParameter(typePosition, "position");
        return this.delegate.enhanceTopLevel(abstractType, typePosition);
    }
}
