/*
 * Describes an HTTP call that runs synchronously through execute or asynchronously through
 * enqueue, can be cancelled, and can be copied with cloneCall.
 */
package unnamed;

import java.io.IOException;

public interface HttpCall2<T> extends Cloneable {
    void cancel();

    HttpCall2<T> cloneCall();

    void enqueue(HttpCallback<T> callback);

    HttpResponse<T> execute() throws IOException;

    boolean isExecuted();

    HttpRequest request();
}
