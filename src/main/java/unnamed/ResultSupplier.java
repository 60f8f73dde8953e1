package unnamed;

/**
 * A ValueSource that also exposes its result through getResult.
 */
public interface ResultSupplier<R> extends ValueSource<R> {

   R getResult();
}
