/*
 * Converter whose context type is fixed to ConversionContext, leaving only the result type open.
 */
package unnamed;

public interface TypedConverter<TResult> extends Converter<TResult, ConversionContext> {
}
