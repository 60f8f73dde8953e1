/*
 * Unchecked exception whose message is HTTP, then the raw response's code and message.
 */
package unnamed;

public final class HttpException extends RuntimeException {
    public HttpException(HttpResponse<?> response) {
        super("HTTP " + response.raw.code + " " + response.raw.message);
    }
}
