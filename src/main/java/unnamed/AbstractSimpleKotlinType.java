/*
 * Base for simple type objects. It routes setCancellable and setFormat to the abstract
 * withNullability and withAttributes copies, and renders the type as readable text.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.Iterator;

public abstract class AbstractSimpleKotlinType extends ConfigBuilder implements SimpleTypeMarker, TypeCapabilities {
    @Override
    public ConfigBuilder setCancellable(boolean nullable) {
        return this.withNullability(nullable);
    }

    @Override
    public ConfigBuilder setFormat(TypeAttributes newAttributes) {
        return this.withAttributes(newAttributes);
    }

    @Override
    public String toString() {
        // The text is built as annotations, then the constructor, then the type arguments, then a
        // nullability mark. For example, annotation A, constructor C, arguments X and Y, and
        // nullable give "[A] C<X, Y>?".
        StringBuilder builder = new StringBuilder();
        Iterator<AnnotationDescriptor> iterator = this.getAnnotations().iterator();
        while (iterator.hasNext()) {
            String open = "[";
            String rendered = DescriptorRenderer.COMPACT.render(iterator.next(), null);
            String close = "] ";
            String[] parts = new String[]{open, rendered, close};
            for(int i = 0; i < 3; ++i) {
                builder.append(parts[i]);
            }
        }
        // 类型+泛型
        builder.append(this.getConstructor());
        // When there are no arguments the angle brackets are left out, so a plain type renders as
        // just its constructor.
        if (!((Collection)this.getArguments()).isEmpty()) {
            CollectionUtils.joinTo((Iterable) this.getArguments(), builder, ", ", "<", ">", null, 112);
        }

        if (this.isMarkedNullable()) {
            builder.append("?");
        }

        String result = builder.toString();
        Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().apply(builderAction).toString()");
        return result;
    }

    public abstract AbstractSimpleKotlinType withNullability(boolean nullable);

    public abstract AbstractSimpleKotlinType withAttributes(TypeAttributes newAttributes);
}
