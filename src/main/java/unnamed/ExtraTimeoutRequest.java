/*
 * Decorates a NetworkRequest without adding behavior; the constructor only passes it to
 * RequestDecorator.
 */
package unnamed;

public final class ExtraTimeoutRequest extends RequestDecorator {
    public ExtraTimeoutRequest(NetworkRequest request) {
        super(request);
    }
}
