/*
 * A single-argument function object whose behavior depends on kind, with one shared static
 * instance for each of kinds 0 to 4. invoke casts its argument to the type that kind expects, or
 * throws ClassCastException. Kind 0 returns the source's result and kind 1 returns the argument's
 * f_2 field or null. Kind 2 returns ClassMapper.map of a Class, kind 3 returns an iterator, and
 * any other kind returns a Boolean test.
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

public final class MappingFunction extends Lambda implements UnaryFunction {
    public static final MappingFunction CLASS_TO_NAME;
    public static final MappingFunction DESTINATION_TO_GRAPH;
    public static final MappingFunction IS_FRAGMENT_DESTINATION;
    public static final MappingFunction ITERATOR_OF;
    public static final MappingFunction MAP_TO_RESULT;
    public final int kind;

    static {
        MAP_TO_RESULT = new MappingFunction(1, 0);
        DESTINATION_TO_GRAPH = new MappingFunction(1, 1);
        CLASS_TO_NAME = new MappingFunction(1, 2);
        ITERATOR_OF = new MappingFunction(1, 3);
        IS_FRAGMENT_DESTINATION = new MappingFunction(1, 4);
    }

    /**
     * Every shared instance is built with arity 1, matching invoke's single argument.
     */
    public MappingFunction(final int arity, final int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(final Object value) {
        switch (this.kind) {
            case 0: {
                final ResultSource source = (ResultSource)value;
                Intrinsics.checkNotNullParameter(source, "it");
                return source.getResult();
            }
            case 1: {
                final androidx.navigation.f destination = (androidx.navigation.f)value;
                Intrinsics.checkNotNullParameter(destination, "destination");
                final androidx.navigation.g parent = destination.f_2;
                // the parent only when this destination is its start destination
                return parent == null || parent.s != destination.o ? null : parent;
            }
            case 2: {
                final Class clazz = (Class)value;
                Intrinsics.checkNotNullExpressionValue(clazz, "it");
                return ClassMapper.map(clazz);
            }
            case 3: {
                final Enumerable enumerable = (Enumerable)value;
                Intrinsics.checkNotNullParameter(enumerable, "it");
                return enumerable.iterator();
            }
            default: {
                final ConfigBuilder configBuilder = (ConfigBuilder)value;
                Intrinsics.checkNotNullParameter(configBuilder, "it");
                final SourceElement2 element = configBuilder.getConstructor().getDeclaration();
                // Any kind outside 0 to 3 lands here. The result is a boxed Boolean that is true
                // only when the constructor's declaration is a TypeParameter2 whose owner is a
                // DraftItem; a null declaration gives false.
                return element != null && element instanceof TypeParameter2 && ((TypeParameter2)element).getOwner() instanceof DraftItem;
            }
        }
    }
}
