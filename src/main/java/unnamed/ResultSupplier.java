package unnamed;

/**
 * An action or a value that is produced when getResult is called.
 */
public interface ResultSupplier<R> {

   R getResult();
}
