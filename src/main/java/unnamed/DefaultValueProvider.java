/*
 * Result supplier whose getResult always returns the shared DefaultValues.EMPTY constant.
 */
package unnamed;

public final class DefaultValueProvider implements ResultSupplier {
    @Override
    public Object getResult() {
        return DefaultValues.EMPTY;
    }
}
