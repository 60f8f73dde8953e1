/*
 * Maps a computed type, given its annotations, to the type to use; Identity is a shared singleton
 * that returns the input type unchanged.
 */
package unnamed;

public interface TypeMapper {
    final class Identity implements TypeMapper {
        public static final TypeMapper.Identity INSTANCE = new TypeMapper.Identity();

        @Override // unnamed.TypeMapper
        public final AbstractSimpleKotlinType transform(Annotations annotations, AbstractSimpleKotlinType computedType) {
            return computedType;
        }
    }

    AbstractSimpleKotlinType transform(Annotations annotations, AbstractSimpleKotlinType computedType);
}
